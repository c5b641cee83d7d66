/*
 * Generic over the data type T that onRequestSuccess receives, with start and finish hooks for a
 * captcha send.
 */
package com.exception.android.yipubao.view;

public interface IUserManageView<T> {
    public boolean isExist();

    public void onRequestSuccess(T data);

    public void onRequestStart();

    public void setError(String error);

    public void onSendCaptchaRequestStart();

    public void setInfo(String text);

    public void onSendCaptchaRequestFinished();
}
