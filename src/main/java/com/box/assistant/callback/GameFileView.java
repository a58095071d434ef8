/*
 * View contract for showing a list of GameFile items and reacting to a refresh.
 */
package com.box.assistant.callback;

import com.box.assistant.bean.GameFile;

import java.util.List;

public interface GameFileView {

    void showGameFiles(List<GameFile> gameFiles);

    void onRefresh();
}
