/*
 * Carries a single message string for share callbacks, set once at construction.
 */
package com.exception.android.yipubao.event;

public class ShareCallBackEvent {

    private String msg;

    public ShareCallBackEvent(String msg) {

        this.msg = msg;
    }

    public String getMsg() {

        return msg;
    }
}
