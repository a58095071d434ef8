package com.box.assistant.entity;

import android.graphics.drawable.Drawable;

import com.game.boxzs.main.dataInfo.AppData;

/**
 * A pushed game shown in the game box before it is downloaded and installed.
 */
public class GameAppData implements AppData {
    public GameEntity gameEntity;

    public GameAppData(GameEntity gameEntity) {
        this.gameEntity = gameEntity;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getName() {
        return gameEntity.getGame_title();
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
