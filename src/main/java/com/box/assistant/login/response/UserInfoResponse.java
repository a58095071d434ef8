/*
 * Gson model for a user-info reply, with a top-level status and a userInfo object of profile,
 * share and money fields.
 */
package com.box.assistant.login.response;

import com.box.assistant.bean.responses.BasicResponse;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BasicResponse {

    /**
     * With no SerializedName, Gson reads this from a JSON key named status, and it stays 0 when
     * that key is absent.
     */
    public int status;

    @SerializedName("userInfo")
    public UserInfo2 userInfo;

    public static class UserInfo2 {
        @SerializedName("qq")
        public String qqAccount;
        @SerializedName("extraInfo")
        public String extraInfo;
        @SerializedName("valid_period")
        public String validPeriod;
        /**
         * money, money_times and money_status are float, int and boolean. Absent keys leave them
         * at 0, 0 and false, unlike the string fields, which stay null.
         */
        @SerializedName("money")
        public float money;
        @SerializedName("money_times")
        public int moneyTimes;
        @SerializedName("packet_pos")
        public String packetPos;
        @SerializedName("money_status")
        public boolean moneyStatus;

        @SerializedName("user_id")
        public String userId;
        @SerializedName("vip_level")
        public String vipLevel;
        @SerializedName("phone_num")
        public String phoneNum;
        @SerializedName("invite_code")
        public String inviteCode;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("user_sex")
        public String userSex;
        @SerializedName("integral")
        public String integral;
        @SerializedName("user_token")
        public String userToken;
        @SerializedName("mail")
        public String mail;
        @SerializedName("share_pic")
        public String sharePic;


    }
}
