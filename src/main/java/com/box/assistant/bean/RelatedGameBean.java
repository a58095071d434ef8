/*
 * Holds a related game's title, id and picture value as strings, each filled by Gson from the JSON
 * key of the same name.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RelatedGameBean implements Serializable{
    @Expose
    @SerializedName("game_title")
    public String game_title;
    @Expose
    @SerializedName("game_id")
    public String game_id;
    @Expose
    @SerializedName("game_pic")
    public String game_pic;
}
