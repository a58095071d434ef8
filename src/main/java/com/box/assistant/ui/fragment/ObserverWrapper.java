/*
 * Holds an Observer and hands every update call straight to it unchanged; instances come only from
 * wrap, since the constructor is private.
 */
package com.box.assistant.ui.fragment;

import java.util.Observable;
import java.util.Observer;

final class ObserverWrapper implements Observer {
  private final Observer observer;

  private ObserverWrapper(Observer observer) {
    this.observer = observer;
  }

  static Observer wrap(Observer observer) {
    return new ObserverWrapper(observer);
  }

  @Override public void update(Observable o, Object arg) {
    this.observer.update(o, arg);
  }
}
