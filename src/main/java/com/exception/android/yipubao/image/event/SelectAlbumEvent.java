/*
 * Carries the one picked album, which is set in the constructor and read back through getAlbum.
 */
package com.exception.android.yipubao.image.event;

import com.exception.android.dmcore.domain.NativeAlbum;

/**
 * 在相册列表中选中一个相册
 */
public class SelectAlbumEvent {

    private NativeAlbum album;

    public SelectAlbumEvent(NativeAlbum album) {
        this.album = album;
    }

    public NativeAlbum getAlbum() {
        return album;
    }
}
