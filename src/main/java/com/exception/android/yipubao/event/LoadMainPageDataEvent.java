/*
 * Field-less trigger event; only its type carries meaning.
 */
package com.exception.android.yipubao.event;

/**
 * 加载主页数据事件
 */
public class LoadMainPageDataEvent {

    public LoadMainPageDataEvent() {
    }

}
