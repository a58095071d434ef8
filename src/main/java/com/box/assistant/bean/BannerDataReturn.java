/*
 * Gson-mapped response whose data array becomes a list of BannerItem; the list is null when the
 * key is absent.
 */
package com.box.assistant.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class BannerDataReturn {
    @Expose
    @SerializedName("data")
    public ArrayList<BannerItem> data;


}
