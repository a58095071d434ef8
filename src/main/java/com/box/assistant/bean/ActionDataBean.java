/*
 * Gson-mapped, Serializable wrapper holding a single string read from the JSON key param.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionDataBean implements Serializable {
    @Expose
    @SerializedName("param")
    public String param;
}
