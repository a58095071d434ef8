/*
 * Gson-mapped action record with a target, a parameter string, a nested ActionDataBean and a
 * numeric type, each bound to the JSON key in its SerializedName.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionBean implements Serializable {
    @Expose
    @SerializedName("actionTarget")
    public String actionTarget;
    @Expose
    @SerializedName("param")
    public String param;
    @Expose
    @SerializedName("actionData")
    public ActionDataBean actionData;
    /**
     * Stays 0 when the JSON has no actionType key.
     */
    @Expose
    @SerializedName("actionType")
    public int actionType;
}
