/*
 * Copies any Iterable into a List, returning a read-only list for zero or one element and the
 * filled ArrayList for larger sizes.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends BaseCollectionUtils {

  public static List toList(Iterable self) {
    ArrayList list = new ArrayList();
    List result = list;
    Iterator iterator = self.iterator();
    while (iterator.hasNext()) {
      list.add(iterator.next());
    }
    // Collapse empty and single-element results to compact read-only lists.
    int size = result.size();
    // Only sizes 0 and 1 are replaced, so whether the result is mutable depends on its size.
    if (size != 0) {
      if (size == 1) {
        result = Collections.singletonList(result.get(0));
      }
    } else {
      result = Collections.emptyList();
    }
    return result;
  }
}
