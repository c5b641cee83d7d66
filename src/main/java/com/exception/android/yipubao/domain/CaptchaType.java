package com.exception.android.yipubao.domain;

/**
 * 短信验证码类型：getValue() 填入 Server.URL_SEND_CAPTCHA 的 {captchaType}
 */
public enum CaptchaType {

    REGISTER("register"),
    FORGOT("forgot");

    /**
     * The value sent in the request; enum names are never sent, so renaming a constant leaves the
     * URL unchanged.
     */
    private String value;

    CaptchaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
