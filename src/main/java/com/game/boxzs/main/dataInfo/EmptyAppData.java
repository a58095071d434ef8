package com.game.boxzs.main.dataInfo;

import android.graphics.drawable.Drawable;

/**
 * A free cell of the app grid; a newly added app takes the first one.
 */
public class EmptyAppData implements AppData {
    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
