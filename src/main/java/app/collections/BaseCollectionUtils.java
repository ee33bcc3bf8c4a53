package app.collections;

/**
 * Declares no members.
 */
public abstract class BaseCollectionUtils {
}
