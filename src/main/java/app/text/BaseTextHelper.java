package app.text;

import app.helpers.BaseSearchHelper;

/**
 * Declares no members. Subclasses reach BaseSearchHelper through it.
 */
public abstract class BaseTextHelper extends BaseSearchHelper {
}
