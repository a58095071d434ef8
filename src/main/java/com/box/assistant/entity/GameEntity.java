/*
 * Serializable record of one game's data: a dozen private fields, each with a getter and setter
 * that pass the value through unchanged, plus a toString that prints them all. Nothing checks or
 * converts values, so unset strings stay null and unset ints stay 0.
 */
package com.box.assistant.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or retyping a field makes instances serialized earlier fail to deserialize.
 */
public class GameEntity implements Serializable {

    /**
     * Types here differ from GamesEntity.DataBean.GamesBean: game_minsdk and plugin_count are ints
     * rather than strings, and game_desc has no counterpart, so copying between the two requires
     * parsing those two values and has no place for game_desc.
     */
    private String game_id;
    // 游戏ID
    private String game_title;
    // 游戏名称
    private String game_icon;
    // 游戏ICON
    private int game_minsdk;
    // 最小Android版本
    private String game_feature;
    // 游戏特性
    private String game_info;
    // 游戏信息
    private String game_download_url;
    // 下载地址
    private String game_pkgname;
    // 游戏包名
    private String game_version;
    // 版本号
    private int plugin_count;
    // 插件数
    private String game_catagory_int;
    // 游戏分类
    private String game_subtitle;
    // 游戏副标题

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public int getGame_minsdk() {
        return game_minsdk;
    }

    /**
     * Takes an int, so a value that arrives as text, as it does in GamesBean, must be parsed
     * before it can be set; a value never set reads back as 0.
     */
    public void setGame_minsdk(int game_minsdk) {
        this.game_minsdk = game_minsdk;
    }

    public String getGame_feature() {
        return game_feature;
    }

    public void setGame_feature(String game_feature) {
        this.game_feature = game_feature;
    }

    public String getGame_info() {
        return game_info;
    }

    public void setGame_info(String game_info) {
        this.game_info = game_info;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }

    public String getGame_pkgname() {
        return game_pkgname;
    }

    public void setGame_pkgname(String game_pkgname) {
        this.game_pkgname = game_pkgname;
    }

    public String getGame_version() {
        return game_version;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public int getPlugin_count() {
        return plugin_count;
    }

    public void setPlugin_count(int plugin_count) {
        this.plugin_count = plugin_count;
    }

    public String getGame_subtitle() {
        return game_subtitle;
    }

    public void setGame_subtitle(String game_subtitle) {
        this.game_subtitle = game_subtitle;
    }

    public String getGame_catagory_int() {
        return game_catagory_int;
    }

    /**
     * Stored and returned as a String; no numeric conversion happens here.
     */
    public void setGame_catagory_int(String game_catagory_int) {
        this.game_catagory_int = game_catagory_int;
    }

    @Override
    public String toString() {
        // Prints game_subtitle first and the rest in declaration order; string fields are quoted
        // while the two ints are not, so a null string shows as 'null' in quotes.
        return "GameEntity{" +
                "game_subtitle='" + game_subtitle + '\'' +
                ", game_id='" + game_id + '\'' +
                ", game_title='" + game_title + '\'' +
                ", game_icon='" + game_icon + '\'' +
                ", game_minsdk=" + game_minsdk +
                ", game_feature='" + game_feature + '\'' +
                ", game_info='" + game_info + '\'' +
                ", game_download_url='" + game_download_url + '\'' +
                ", game_pkgname='" + game_pkgname + '\'' +
                ", game_version='" + game_version + '\'' +
                ", plugin_count=" + plugin_count +
                ", game_catagory_int='" + game_catagory_int + '\'' +
                '}';
    }
}
