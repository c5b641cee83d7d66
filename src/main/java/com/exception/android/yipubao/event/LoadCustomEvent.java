/*
 * Carries a custom-list load result to subscribers, either the list or an error, tagged with the
 * caller's resultCode.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Custom;

import java.util.List;

/**
 * 加载客户列表结果; resultCode tells the followed list from the recommended one.
 */
public class LoadCustomEvent extends Event<List<Custom>> {

    /**
     * Kept on the error path too, so a subscriber can route a failure to the right list.
     */
    private int resultCode;

    public LoadCustomEvent(List<Custom> result, int resultCode) {
        super(result);
        this.resultCode = resultCode;
    }

    public LoadCustomEvent(String error, int resultCode) {
        super(error);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
