/*
 * Mediates between the picking screen and LoadNativeImageService over EventBus. loadAlbumList
 * starts the service with request code 100 and shows loading. The resulting LoadAlbumListEvent
 * fills albumList and shows its first album. Album taps and image clicks arrive as events and
 * reach the view only while isExist returns true. Registration happens in the constructor, so
 * onDestroy must be called to unregister.
 */
package com.exception.android.yipubao.image;

import android.content.Intent;

import com.exception.android.dmcore.domain.NativeAlbum;
import com.exception.android.yipubao.image.event.ImageClickedEvent;
import com.exception.android.yipubao.image.event.LoadAlbumListEvent;
import com.exception.android.yipubao.image.event.SelectAlbumEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NativeImagePresenter {

    /**
     * Tags this presenter's scan so album events posted under other request codes are ignored.
     */
    private static final int             REQUEST_CODE_ALBUM_LIST = 100;
    private              ISelectNativeImageView view;
    private              List<NativeAlbum>      albumList;

    /**
     * Tells which action an ImageClickedEvent asks for: camera, toggling selection, or preview.
     */
    public enum Option {
        CAMERA, SELECT, PREVIEW
    }

    public NativeImagePresenter(ISelectNativeImageView view) {
        this.view = view;
        albumList = new ArrayList<NativeAlbum>();
        EventBus.getDefault().register(this);
    }

    public void loadAlbumList() {
        Intent intent = new Intent(view.getContext(), LoadNativeImageService.class);
        intent.setAction(LoadNativeImageService.ACTION_ALBUM_LIST);
        intent.putExtra(LoadNativeImageService.REQUEST_CODE, REQUEST_CODE_ALBUM_LIST);
        // The scan runs in the service, and its result arrives later as a LoadAlbumListEvent.
        view.getContext().startService(intent);
        view.onLoadingStart();
    }

    /**
     * 点击文件夹时触发
     */
    public void onEventMainThread(SelectAlbumEvent event) {
        if (view.isExist()) {
            view.onHideDialog();
            view.setImageList(event.getAlbum());
        }
    }

    /**
     * 在加载完图片的文件夹列表后触发
     */
    public void onEventMainThread(LoadAlbumListEvent event) {
        if (event.getRequestCode() == REQUEST_CODE_ALBUM_LIST) {
            // Results are appended to the existing list rather than replacing it.
            albumList.addAll(event.getAlbumList());
            if (view.isExist()) {
                view.onLoadingFinished();
                view.setAlbumList(albumList);
                // Index 0 is the all-images album, which the service always puts first.
                view.setImageList(albumList.get(0));
            }
        }
    }


    public void onEventMainThread(ImageClickedEvent event) {
        if (view.isExist()) {
            switch (event.getOption()) {
                case CAMERA: {
                    view.onStartCamera();
                    break;
                }
                case SELECT: {
                    view.onSelectImage(event.getPath());
                    break;
                }
                case PREVIEW: {
                    view.onStartImagePreview(event.getPath());
                    break;
                }
            }
        }
    }

    public void onDestroy() {
        albumList = null;
        // Stops event delivery; without it, EventBus keeps this presenter and its view reachable.
        EventBus.getDefault().unregister(this);
    }
}
