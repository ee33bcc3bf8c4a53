/*
 * Pairs a model class with a factory, and the only constructor always assigns the static H_2.l
 * instance as that factory.
 */
package app.viewmodel;

import app.factory.ViewModelFactory;

import androidx.lifecycle.H_2;

public final class ViewModelKey {
  public final Class modelClass;
  public final ViewModelFactory factory;

  public ViewModelKey(Class modelClass) {
    H_2 defaultFactory = H_2.l;
    this.modelClass = modelClass;
    this.factory    = defaultFactory;
  }
}
