package com.game.boxzs.main.dataInfo;

/**
 * What adding a phone app to the box needs: its package and the path of its package file.
 */
public class AppInfoLite {
    public String packageName;
    public String path;
    public boolean fastOpen;

    public AppInfoLite(String packageName, String path, boolean fastOpen) {
        this.packageName = packageName;
        this.path = path;
        this.fastOpen = fastOpen;
    }
}
