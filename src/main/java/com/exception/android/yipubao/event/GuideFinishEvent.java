/*
 * Stateless signal event; subscribers react to its type alone.
 */
package com.exception.android.yipubao.event;

/**
 * 结束导购事件
 */
public class GuideFinishEvent {

    public GuideFinishEvent() {
    }

}
