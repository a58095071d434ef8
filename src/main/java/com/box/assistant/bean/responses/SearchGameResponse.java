/*
 * Holds a search-result page parsed by Gson, with page, total and a took count; data items are
 * parsed as SreachResultBean, whereas SearchGameResponseV1 uses GameInfoEntity.
 */
package com.box.assistant.bean.responses;

import com.box.assistant.bean.SreachResultBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜素游戏的响应对象
 */

public class SearchGameResponse extends BasicResponse {

    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("total")
    public int total;
    @Expose
    @SerializedName("took")
    public int took;
    @Expose
    @SerializedName("data")
    public List<SreachResultBean> data;
}
