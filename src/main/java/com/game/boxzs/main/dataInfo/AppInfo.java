package com.game.boxzs.main.dataInfo;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the phone that can be added to the box.
 */
public class AppInfo {
    public String packageName;
    public String path;
    public boolean fastOpen;
    public Drawable icon;
    public CharSequence name;
    public int cloneCount;
}
