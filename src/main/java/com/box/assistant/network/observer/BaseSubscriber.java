/*
 * Base that serves as both a Reactive Streams subscriber and an RxJava Observer. It keeps the
 * Disposable from onSubscribe so subclasses can dispose of it. Each event method does nothing
 * unless overridden.
 */
package com.box.assistant.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseSubscriber<T> extends io.reactivex.subscribers.DefaultSubscriber<T> implements Observer<T> {
    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
