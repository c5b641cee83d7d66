/*
 * Reports whether the share popup window is now showing; the flag is fixed at construction.
 */
package com.exception.android.yipubao.event;

public class SharePopupWindowStateChangeEvent {

    private boolean isShowing;


    public SharePopupWindowStateChangeEvent(boolean isShowing) {

        this.isShowing = isShowing;
    }

    public boolean isShowing() {

        return isShowing;
    }
}
