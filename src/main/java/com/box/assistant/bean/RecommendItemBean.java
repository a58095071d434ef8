/*
 * Holds one recommended game as parsed from JSON, including its nested AppInfo and download URL,
 * and prints itself as JSON through GsonUtils. game_id and game_pkgname each have two getter and
 * setter pairs that read and write the same field.
 */
package com.box.assistant.bean;

import com.box.assistant.util.GsonUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendItemBean extends BasicBean {
    @Expose
    @SerializedName("app_title")
    private String app_title;
    @Expose
    @SerializedName("app_info")
    private AppInfo app_info;

    @Expose
    @SerializedName("game_id")
    private String game_id;

    @Expose
    @SerializedName("game_pkgname")
    private String game_pkgname;

    @Expose
    @SerializedName("game_download_url")
    private String game_download_url;

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public AppInfo getApp_info() {
        return app_info;
    }

    public void setAppInfo(AppInfo app_info) {
        this.app_info = app_info;
    }

    /**
     * Returns the same value as getGame_id; App_id is only another name for game_id.
     */
    public String getApp_id() {
        return game_id;
    }

    public void setApp_id(String game_id) {
        this.game_id = game_id;
    }

    public String getPkgname() {
        return game_pkgname;
    }

    public void setPkgname(String game_pkgname) {
        this.game_pkgname = game_pkgname;
    }

    @Override
    public String toString() {
        String json = GsonUtils.toJson(this);
        return json;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_pkgname() {
        return game_pkgname;
    }

    public void setGame_pkgname(String game_pkgname) {
        this.game_pkgname = game_pkgname;
    }
}
