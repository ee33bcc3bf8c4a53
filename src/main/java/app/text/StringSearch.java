/*
 * Static, stateless string search helpers: an indexOf that can ignore case and accept any
 * CharSequence, and extraction of the text after the last dot.
 */
package app.text;

import app.checks.KotlinChecks;
import app.ranges.IntProgression;
import app.ranges.IntRange;

public abstract class StringSearch extends BaseStringUtils {

  /**
   * Returns the first index at or after startIndex where other occurs, or -1. The manual scan
   * handles ignoreCase and non-String receivers, and only a case-sensitive String search delegates
   * to String.indexOf.
   */
  public static final int indexOfInRange(CharSequence self, String other, int startIndex,
                                         boolean ignoreCase) {
    if (ignoreCase || !(self instanceof String)) {
      // A negative start index is clamped to 0.
      int first = startIndex < 0 ? 0 : startIndex;
      // The range ends at self.length(), so candidate starts run from first to the length
      // inclusive.
      IntProgression range =
        new IntRange(
          first,
          self.length() > self.length() ? self.length() : self.length(),
          1
        );
      int last = range.last;

      if (!(self instanceof String)) {
        if (first <= last) {
          while (true) {
            int length = other.length();
            // A start is tried only if other fits before the end; since other.length() - length is
            // 0, this reduces to first in 0..self.length()-length. E.g. self "abcde" with other
            // "de" compares starts 0 to 3 and skips 4 and 5.
            if (first >= 0 && other.length() - length >= 0 && first <= self.length() - length) {
              // Compare the characters one by one, optionally ignoring case.
              int offset = 0;
              while (true) {
                if (offset >= length) {
                  return first;
                }
                char expected = other.charAt(offset);
                char actual = self.charAt(first + offset);
                boolean matches;
                if (expected != actual) {
                  // Characters match if their upper-case forms are equal, or if those forms
                  // lower-cased are equal.
                  if (ignoreCase) {
                    char upperExpected = Character.toUpperCase(expected);
                    char upperActual = Character.toUpperCase(actual);
                    matches = upperExpected == upperActual
                      || Character.toLowerCase(upperExpected) == Character.toLowerCase(upperActual);
                  } else {
                    matches = false;
                  }
                } else {
                  matches = true;
                }
                if (!matches) {
                  break;
                }
                offset++;
              }
            }

            // Checking for last before incrementing stops the loop at the final candidate without
            // stepping first past it.
            if (first == last) {
              break;
            }

            first++;
          }
        }
      } else if (first <= last) {
        while (true) {
          // For String receivers, regionMatches returns false when other would run past the end,
          // so no separate fit check is needed.
          if (ignoreCase
            ? other.regionMatches(ignoreCase, 0, (String) self, first, other.length())
            : other.regionMatches(0, (String) self, first, other.length())) {
            return first;
          }

          if (first == last) {
            break;
          }

          first++;
        }
      }
      return -1;
    } else {
      // String.indexOf treats a negative startIndex as 0.
      return ((String) self).indexOf(other, startIndex);
    }
  }

  /**
   * Returns the text after the last '.', or the whole string if there is none; e.g. "file.tar.gz"
   * gives "gz".
   */
  public static String substringAfterLastDot(String self) {
    KotlinChecks.checkNotNullParameter(self, "<this>");
    KotlinChecks.checkNotNullParameter(self, "missingDelimiterValue");
    // Searching from length()-1 covers the whole string, and an empty string gives -1 and is
    // returned as is.
    int index = self.lastIndexOf('.', self.length() - 1);
    if (index == -1) {
      return self;
    } else {
      String substring = self.substring(index + 1, self.length());
      KotlinChecks.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
      return substring;
    }
  }
}
