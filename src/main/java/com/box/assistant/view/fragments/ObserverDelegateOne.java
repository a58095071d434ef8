/*
 * Wraps another Observer so that each update call is forwarded unchanged to it; wrap builds the
 * wrapper, and a null delegate only fails once update runs.
 */
package com.box.assistant.view.fragments;

import java.util.Observable;
import java.util.Observer;

/**
 * Delegating wrapper around an existing {@code Observer}.
 */
final class ObserverDelegateOne implements Observer {

    private final Observer delegate;

    private ObserverDelegateOne(Observer delegate) {
        this.delegate = delegate;
    }

    static Observer wrap(Observer observer) {

        return new ObserverDelegateOne(observer);
    }

    @Override
    public void update(Observable o, Object arg) {

        this.delegate.update(o, arg);
    }
}
