/*
 * Wraps an Observer and passes each update call to it with the same Observable and argument; the
 * private constructor leaves wrap as the only way to build one.
 */
package com.box.assistant.ui.fragment;

import java.util.Observable;
import java.util.Observer;

final class ObserverForwarder implements Observer {
  private final Observer observer;

  private ObserverForwarder(Observer observer) {
    this.observer = observer;
  }

  static Observer wrap(Observer observer) {
    return new ObserverForwarder(observer);
  }

  @Override public void update(Observable o, Object arg) {
    this.observer.update(o, arg);
  }
}
