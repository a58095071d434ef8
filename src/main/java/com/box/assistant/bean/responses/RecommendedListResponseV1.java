/*
 * Holds a recommended-games page parsed by Gson, with page, total and data items as
 * GameInfoEntity, and ret_code and msg from BasicResponse.
 */
package com.box.assistant.bean.responses;

import com.box.assistant.bean.GameInfoEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐游戏响应对象
 */

public class RecommendedListResponseV1 extends BasicResponse {
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("total")
    public int total;
    @Expose
    @SerializedName("data")
    public List<GameInfoEntity>data;
}
