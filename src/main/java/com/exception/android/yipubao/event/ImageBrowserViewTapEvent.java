/*
 * Field-less marker event; only its type carries meaning.
 */
package com.exception.android.yipubao.event;

/**
 * 图片浏览器点击事件
 */
public class ImageBrowserViewTapEvent {

    public ImageBrowserViewTapEvent() {
    }

}
