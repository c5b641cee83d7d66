/*
 * Pairs a native album list with the request code of the load that produced it, so a subscriber
 * can ignore results meant for another requester. Both values are fixed once built.
 */
package com.exception.android.yipubao.image.event;

import com.exception.android.dmcore.domain.NativeAlbum;

import java.util.List;

/**
 * 本地相册列表加载完成，带请求码
 */
public class LoadAlbumListEvent {

    private int requestCode;

    private List<NativeAlbum> albumList;

    public LoadAlbumListEvent(int requestCode, List<NativeAlbum> albumList) {
        this.requestCode = requestCode;
        this.albumList = albumList;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<NativeAlbum> getAlbumList() {
        return albumList;
    }
}
