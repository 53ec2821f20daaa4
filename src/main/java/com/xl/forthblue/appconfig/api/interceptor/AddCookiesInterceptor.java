package com.xl.forthblue.appconfig.api.interceptor;

import android.content.Context;

import com.xl.forthblue.appconfig.ForthBlueApplication;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies kept by ReceivedCookiesInterceptor with every request, one Cookie header each,
 * carrying the name=value part of the Set-Cookie value (its attributes are for the client only).
 */
public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Set<String> cookies = ForthBlueApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getStringSet("cookie", null);
        if (cookies != null) {
            for (String cookie : cookies) {
                builder.addHeader("Cookie", cookie.split(";", 2)[0]);
            }
        }
        return chain.proceed(builder.build());
    }
}
