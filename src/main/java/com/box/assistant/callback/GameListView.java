package com.box.assistant.callback;

import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;

import java.util.List;

public interface GameListView {

    /**
     * success is a boxed Boolean, so callers can pass null as well as true or false.
     */
    void showGameInfo(Boolean success, List<GameInfoEntity> gameInfos);

    void showGameFiles(List<GameFile> gameFiles);

    /**
     * Refresh hook, separate from showGameInfo and showGameFiles.
     */
    void onRefresh2();
}
