/*
 * Minimal game card for related recommendations, holding the strings Gson reads from game_id,
 * game_pic and game_title.
 */
package com.box.assistant.bean.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedRecommendBean {
    @Expose
    @SerializedName("game_id")
    public String game_id;
    @Expose
    @SerializedName("game_pic")
    public String game_pic;
    @Expose
    @SerializedName("game_title")
    public String game_title;
}
