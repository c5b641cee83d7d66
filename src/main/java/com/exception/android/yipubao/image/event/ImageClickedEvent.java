/*
 * Holds the action a tap in the image list asks for and the image path it concerns. Both are fixed
 * at construction and only read back through the getters.
 */
package com.exception.android.yipubao.image.event;

import com.exception.android.yipubao.image.NativeImagePresenter;

/**
 * 图片列表中的点击：拍照、选择或预览
 */
public class ImageClickedEvent {

    private NativeImagePresenter.Option option;

    private String path;

    public ImageClickedEvent(NativeImagePresenter.Option option, String path) {
        this.option = option;
        this.path = path;
    }

    public NativeImagePresenter.Option getOption() {
        return option;
    }

    public String getPath() {
        return path;
    }
}
