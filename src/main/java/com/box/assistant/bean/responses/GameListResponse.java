/*
 * Holds one page of the game list as Gson parses it: page, total and data items as GameInfoEntity,
 * plus the inherited ret_code and msg. The getters and setters use the same public fields.
 */
package com.box.assistant.bean.responses;

import com.box.assistant.bean.GameInfoEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameListResponse extends BasicResponse {
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("total")
    public int total;
    @Expose
    @SerializedName("data")
    public List<GameInfoEntity> data;


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GameInfoEntity> getData() {
        return data;
    }

    public void setData(List<GameInfoEntity> data) {
        this.data = data;
    }

    /**
     * Prints page, total and data only, leaving out the inherited ret_code and msg; a null data
     * prints as null.
     */
    @Override
    public String toString() {
        return "GameListResponse{" +
                "page=" + page +
                ", total=" + total +
                ", data=" + data +
                '}';
    }
}
