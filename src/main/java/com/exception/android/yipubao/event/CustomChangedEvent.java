package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Custom;

/**
 * 添加/修改客户结果. The task's resultCode is accepted but not kept: no subscriber reads it.
 */
public class CustomChangedEvent extends Event<Custom> {

    public CustomChangedEvent(Custom result, int resultCode) {
        super(result);
    }

    public CustomChangedEvent(String error, int resultCode) {
        super(error);
    }
}
