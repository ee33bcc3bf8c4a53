/*
 * Builds extras by copying every entry of an initial extras object, with EmptyExtras.INSTANCE as
 * the default source.
 */
package app.viewmodel;

public final class ExtrasBundle extends BaseExtras {

  public ExtrasBundle(BaseExtras initialExtras) {
    super();
    super.extras.putAll(initialExtras.extras);
  }

  public ExtrasBundle() {
    this(EmptyExtras.INSTANCE);
  }
}
