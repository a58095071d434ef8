/*
 * Callbacks through which GameListPresenter reports the server game list, the installed-app list,
 * load errors, and each app's install, loading and removal.
 */
package com.box.assistant.main.view;

import com.box.assistant.bean.GameInfoEntity;
import com.game.boxzs.main.dataInfo.AppData;

import java.util.List;

/**
 * 游戏列表view
 */

public interface GameListView {

    void onGameListLoaded(Boolean isSuccess,List<GameInfoEntity> data);

    void onLoadError(Throwable error);
    void onAppInstalled(AppData appData);

    void onAppsLoaded(List<AppData> data);

    void onAppLoading(AppData appData);
    void onAppRemoved(AppData data);
}
