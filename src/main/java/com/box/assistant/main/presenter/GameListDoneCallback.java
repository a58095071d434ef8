/*
 * jdeferred done callback that forwards a loaded app list to GameListView.onAppsLoaded. It is
 * built only through create(), and the result is cast to a raw List.
 */
package com.box.assistant.main.presenter;

import com.box.assistant.main.view.GameListView;

import org.jdeferred.DoneCallback;

import java.util.List;

final class GameListDoneCallback implements DoneCallback {
    private final GameListView view;

    private GameListDoneCallback(GameListView view) {
        this.view = view;
    }

    static DoneCallback create(GameListView view) {
        return new GameListDoneCallback(view);
    }

    @Override
    public void onDone(Object result) {
        view.onAppsLoaded((List) result);
    }
}
