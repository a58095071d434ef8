/*
 * jdeferred fail callback that hands the rejection value to GameListView.onLoadError. The value is
 * cast to Throwable, so the promise must be rejected with one. It is built only through create().
 */
package com.box.assistant.main.presenter;

import com.box.assistant.main.view.GameListView;

import org.jdeferred.FailCallback;

final class GameListFailCallback implements FailCallback {
    private final GameListView view;

    private GameListFailCallback(GameListView view) {
        this.view = view;
    }

    static FailCallback create(GameListView view) {
        return new GameListFailCallback(view);
    }

    @Override
    public void onFail(Object result) {
        view.onLoadError((Throwable) result);
    }
}
