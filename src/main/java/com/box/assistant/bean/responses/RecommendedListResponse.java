package com.box.assistant.bean.responses;

import com.box.assistant.bean.SreachResultBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐游戏响应对象
 */

public class RecommendedListResponse extends BasicResponse {
    /**
     * data holds SreachResultBean items; RecommendedListResponseV1 maps the same keys to
     * GameInfoEntity.
     */
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("total")
    public int total;
    @Expose
    @SerializedName("data")
    public List<SreachResultBean>data;
}
