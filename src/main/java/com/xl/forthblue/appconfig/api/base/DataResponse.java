package com.xl.forthblue.appconfig.api.base;

import com.google.gson.annotations.Expose;

/**
 * The "result" object of every answer: code "1" means success, data is the answer itself.
 */
public class DataResponse<T> {
    @Expose
    String code;
    @Expose
    T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DataResponse{" +
                "code='" + code + '\'' +
                ", data=" + data +
                '}';
    }
}
