package com.xl.forthblue.appconfig.api;

import com.google.gson.annotations.Expose;

/**
 * Body of the test upload: a name and its data.
 */
public class TestBean {
    @Expose
    public String name;
    @Expose
    public String data;
}
