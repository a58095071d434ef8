/*
 * Holds one reward entry, a nickname, an amount and a reward time, all kept as the strings the
 * JSON sends.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 赞赏打赏的实体类
 */

public class RewardBean implements Serializable{
    @Expose
    @SerializedName("nickname")
    public String nickname;
    @Expose
    @SerializedName("amount")
    public String amount;
    @Expose
    @SerializedName("reward_time")
    public String reward_time;

}
