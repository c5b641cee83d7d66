/*
 * Carries albums as a list of string lists, one inner list per album, stored by reference.
 */
package com.exception.android.yipubao.event;

import java.util.List;

/**
 * 加载楼盘相册
 */
public class LoadProjectAlbumEvent {

    private List<List<String>> albums;

    public LoadProjectAlbumEvent(List<List<String>> albums) {
        this.albums = albums;
    }

    public List<List<String>> getAlbums() {
        return albums;
    }
}
