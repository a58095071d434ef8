/*
 * Gson-mapped entry with a numeric index, a name, a description and a URL, each bound to the JSON
 * key in its SerializedName; index stays 0 when absent.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectBean implements Serializable {
    @Expose
    @SerializedName("index")
    public int index;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("url")
    public String url;
}
