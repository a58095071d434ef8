package com.box.assistant.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One game of the typed game lists (GameListResponse, RecommendedListResponseV1, SearchGameResponseV1),
 * also handed to GameDetailActivity as the "InfoBean" extra. game_type "8" marks a BT game.
 */
public class GameInfoEntity implements Serializable {
    public String game_id;
    public String game_title;
    public String game_icon;
    public String game_version;
    public String game_download_url;
    public String game_type;
    public String sub_title;
    public String description;
    public String cm_icon;
    public String mod_info;
    @SerializedName("game_pkgname")
    public String gamePkgname;
    public int verCode;
    public int ggVerCode;
    public int minsdk;

    public String getGame_title() {
        return game_title;
    }
}
