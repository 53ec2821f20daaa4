/*
 * Gson-mapped root object whose JSON key dataList holds named DataBackContent entries and starts
 * as an empty list.
 */
package com.xl.forthblue.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataBack {
    @Expose
    @SerializedName("dataList")
    public List<DataBackContent> dataList = new ArrayList<>();
}
