package app.collections;

import app.base.BaseCollection;

/**
 * Declares no members. Subclasses reach BaseCollection through it.
 */
public abstract class BaseCollectionUtils extends BaseCollection {
}
