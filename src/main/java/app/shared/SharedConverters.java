/*
 * Holds two shared converters, a parser and a formatter, built once when the class loads.
 */
package app.shared;

import app.format.ValueFormatter;

import app.parse.ValueParser;

public abstract class SharedConverters {

  public static final ValueParser stringConverter = new ValueParser(13);
  public static final ValueFormatter jsonConverter = new ValueFormatter(14);
}
