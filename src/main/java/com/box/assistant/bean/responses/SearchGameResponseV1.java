/*
 * Uses the same search-result keys as SearchGameResponse, including took, but parses data items as
 * GameInfoEntity; ret_code and msg come from BasicResponse.
 */
package com.box.assistant.bean.responses;

import com.box.assistant.bean.GameInfoEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜素游戏的响应对象
 */

public class SearchGameResponseV1 extends BasicResponse {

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
    public List<GameInfoEntity> data;
}
