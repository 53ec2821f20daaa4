/*
 * Wraps a response payload held in a single result field of type DataResponse. The @Expose mark
 * makes Gson include that field when Gson is set to handle only exposed fields. toString embeds
 * the payload's own toString.
 */
package com.xl.forthblue.appconfig.api.base;

import com.google.gson.annotations.Expose;

public class BaseResponse<T> {
    @Expose
    DataResponse<T> result;

    public DataResponse<T> getResult() {
        return result;
    }

    public void setResult(DataResponse<T> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "result=" + result +
                '}';
    }
}
