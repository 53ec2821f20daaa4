package com.xl.forthblue.appconfig.api;

import com.google.gson.annotations.Expose;

/**
 * Answer of a captcha request.
 */
public class CaptchaBean {
    @Expose
    String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
