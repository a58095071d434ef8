/*
 * Wraps a UserInfo in data, and adds retCode, mapped to ret_code, and an int ret_info beside
 * BasicResponse's fields.
 */
package com.box.assistant.bean.responses;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BasicResponse {

    @SerializedName("ret_code")
    public int retCode;
    @SerializedName("ret_info")
    public int retInfo;
    @SerializedName("data")
    public UserInfo data;
}
