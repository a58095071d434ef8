/*
 * Gson model for the bind-phone reply, with the user's profile under data and every profile field
 * held as a string.
 */
package com.box.assistant.login.response;

import com.box.assistant.bean.responses.BasicResponse;
import com.google.gson.annotations.SerializedName;

public class UserDataResponse extends BasicResponse {
    @SerializedName("data")
    public UserData data;

    public static class UserData {
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("mail")
        public String mail;
        /**
         * The JSON key qq maps to qqAccount, while the other fields keep their JSON names in camel
         * case. Keys absent from the JSON leave their fields null.
         */
        @SerializedName("qq")
        public String qqAccount;
        @SerializedName("user_token")
        public String userToken;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("user_sex")
        public String userSex;
        @SerializedName("integral")
        public String integral;
        @SerializedName("phone_num")
        public String phoneNum;
        @SerializedName("vip_level")
        public String vipLevel;
        @SerializedName("user_id")
        public String userId;

    }
}
