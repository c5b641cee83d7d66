/*
 * Reports the start and end of a touch drag on a view through the default EventBus: the first move
 * of a gesture posts an OperatingEvent carrying true, and each release or cancel posts one
 * carrying false.
 */
package com.exception.android.yipubao.view.listener;

import android.view.MotionEvent;
import android.view.View;

import com.exception.android.yipubao.event.OperatingEvent;

import de.greenrobot.event.EventBus;

/**
 * 操作状态监听 滑动时通知进入操作状态，抬起或取消时通知结束操作
 */
public class OnTouchOperatingListener implements View.OnTouchListener {

    /**
     * Keeps repeated moves from posting again; it is reset on up or cancel.
     */
    private boolean isOperating = false;
    private float lastY = 0.0f;

    public OnTouchOperatingListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isOperating = false;
                onOperating();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isOperating) {
                    isOperating = true;
                    onOperating();
                }
                break;
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    private void onOperating() {
        EventBus.getDefault().post(new OperatingEvent(isOperating));
    }
}
