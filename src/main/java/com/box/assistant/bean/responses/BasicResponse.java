/*
 * Base for JSON responses, where Gson fills ret_code and msg for the list, search and user-info
 * subclasses.
 */
package com.box.assistant.bean.responses;

import com.box.assistant.bean.BasicBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicResponse extends BasicBean{
    @Expose
    @SerializedName("ret_code")
    public int ret_code;
    @Expose
    @SerializedName("msg")
    public String msg;
}
