package com.xl.forthblue.appconfig.api;

import com.google.gson.annotations.Expose;

/**
 * Answer of a login: the account's id (its mesh uuid) and its name.
 */
public class LoginBean {
    @Expose
    String userId;
    @Expose
    String username;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
