/*
 * Forwards every update call, with the same observable and argument, to the Observer given to
 * wrap; wrapping null is accepted but makes update throw.
 */
package com.box.assistant.view.fragments;

import java.util.Observable;
import java.util.Observer;

/**
 * Delegating wrapper around an existing {@code Observer}.
 */
final class ObserverDelegateThree implements Observer {

    private final Observer delegate;

    private ObserverDelegateThree(Observer delegate) {
        this.delegate = delegate;
    }

    static Observer wrap(Observer observer) {

        return new ObserverDelegateThree(observer);
    }

    @Override
    public void update(Observable o, Object arg) {

        this.delegate.update(o, arg);
    }
}
