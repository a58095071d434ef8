package com.box.assistant.bean.responses;

import com.box.assistant.bean.SreachResultBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏排行榜响应对象
 */

public class RanklistResponse extends BasicResponse {
    /**
     * Same keys as the other paged lists; data items are parsed as SreachResultBean.
     */
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("total")
    public int total;
    @Expose
    @SerializedName("data")
    public List<SreachResultBean> data;
}
