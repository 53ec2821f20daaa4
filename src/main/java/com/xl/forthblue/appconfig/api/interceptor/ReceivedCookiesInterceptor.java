package com.xl.forthblue.appconfig.api.interceptor;

import android.content.Context;

import com.xl.forthblue.appconfig.ForthBlueApplication;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies a response sets, as a string set under "cookie" in the "config" prefs, where
 * LoginActivity looks for a session and AddCookiesInterceptor sends them back.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        if (!cookies.isEmpty()) {
            ForthBlueApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putStringSet("cookie", new HashSet<>(cookies))
                    .commit();
        }
        return response;
    }
}
