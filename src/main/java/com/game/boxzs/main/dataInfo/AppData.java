package com.game.boxzs.main.dataInfo;

import android.graphics.drawable.Drawable;

/**
 * One cell of the game box's app grid.
 */
public interface AppData {
    boolean isLoading();

    String getName();

    Drawable getIcon();
}
