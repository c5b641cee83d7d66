/*
 * Carries whether a captcha send succeeded, plus its result code. Both values are set once in the
 * constructor, and there are no setters.
 */
package com.exception.android.yipubao.event;

public class SendCaptchaEvent {

    private boolean isSuccess;
    private int resultCode;


    public SendCaptchaEvent(boolean isSuccess, int resultCode) {

        this.isSuccess = isSuccess;
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {

        return isSuccess;
    }

    public int getResultCode() {

        return resultCode;
    }

}
