/*
 * Holds one search recommendation whose JSON keys differ from its field names. name fills title,
 * and name_left, name_mid and name_right fill textLeft, textMiddle and textRight. toString prints
 * all four for logging.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchRecommendBean implements Serializable {

   @SerializedName("name")
   @Expose
    public String title;
    @SerializedName("name_left")
    @Expose
    public String textLeft;
    @SerializedName("name_mid")
    @Expose
    public String textMiddle;
    @SerializedName("name_right")
    @Expose
    public String textRight;



    @Override
    public String toString() {
        return "SearchRecommendBean{" +
                "title='" + title + '\'' +
                ", textLeft='" + textLeft + '\'' +
                ", textMiddle='" + textMiddle + '\'' +
                ", textRight='" + textRight + '\'' +
                '}';
    }
}
