/*
 * Gson model for the verification-code reply, whose userInfo object holds a code string that stays
 * null when the JSON lacks it.
 */
package com.box.assistant.login.response;

import com.box.assistant.bean.responses.BasicResponse;
import com.google.gson.annotations.SerializedName;

public class CodeResponse extends BasicResponse {
    @SerializedName("userInfo")
    public CodeInfo userInfo;

    public static class CodeInfo{
        @SerializedName("code")
        public String code;
    }
}
