/*
 * One Gson-mapped entry pairing a display name with its DataBackBean payload, under the JSON keys
 * name and data.
 */
package com.xl.forthblue.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataBackContent {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("data")
    public DataBackBean data;
}
