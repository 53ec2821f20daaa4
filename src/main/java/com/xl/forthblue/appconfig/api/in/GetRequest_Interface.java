/*
 * Declares the Retrofit endpoints for the user API: form-encoded POSTs that request a captcha for
 * a mobile number and log in with it, a body-less anonymous login, and two uploads of user data to
 * a path keyed by user id. A GET lists the user's stored data. Every method except the list call
 * returns a Call, which the caller must execute or enqueue.
 */
package com.xl.forthblue.appconfig.api.in;

import com.xl.forthblue.appconfig.api.CaptchaBean;
import com.xl.forthblue.appconfig.api.LoginBean;
import com.xl.forthblue.appconfig.api.TestBean;
import com.xl.forthblue.appconfig.api.base.BaseResponse;
import com.xl.forthblue.model.bean.DataBack;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

 @SuppressWarnings("all")
public interface GetRequest_Interface {

    // 获取验证码
    @POST("users/captcha")
    @FormUrlEncoded
    Call<BaseResponse<CaptchaBean>> getCall(@Field("mobile") String mobile);

    // 验证码登陆
    @POST("users/login")
    @FormUrlEncoded
    Call<BaseResponse<LoginBean>> getCaptchaLogin(@Field("mobile") String mobile, @Field("captcha") String captcha);

    /**
     * 游客登陆
     */
    @POST("users/anonymous")
    Call<BaseResponse<LoginBean>> getTouristLogin();

    // 数据备份

    //这是测试接口
    @POST("user_data/upload/{userId}")
    Call<BaseResponse> backDataTest(@Path("userId") String userId, @Body TestBean testBean);

    //这是真实接口
    @Headers("Content-Type: application/json")
    @POST("user_data/upload/{userId}")
    Call<BaseResponse> backData(@Path("userId") String userId, @Body DataBack dataBack);

    /**
     * Returns an RxJava Observable, not a Call, so the request is made when the Observable is
     * subscribed. The response is parsed into a BaseResponse carrying DataBack.
     */
    @GET("user_data/list/{userId}")
    Observable<BaseResponse<DataBack>> getBackData(@Path("userId") String userId);

}
