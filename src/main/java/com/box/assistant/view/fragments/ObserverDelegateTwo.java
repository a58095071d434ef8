/*
 * Adapts an existing Observer by passing each update straight through to it; wrap is the only way
 * to build one, and it accepts null unchecked.
 */
package com.box.assistant.view.fragments;

import java.util.Observable;
import java.util.Observer;

/**
 * Delegating wrapper around an existing {@code Observer}.
 */
final class ObserverDelegateTwo implements Observer {

    private final Observer delegate;

    private ObserverDelegateTwo(Observer delegate) {
        this.delegate = delegate;
    }

    static Observer wrap(Observer observer) {

        return new ObserverDelegateTwo(observer);
    }

    @Override
    public void update(Observable o, Object arg) {

        this.delegate.update(o, arg);
    }
}
