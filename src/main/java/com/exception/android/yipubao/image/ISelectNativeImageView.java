/*
 * Contract through which NativeImagePresenter drives the picking screen: it pushes album and image
 * lists and loading state, forwards clicks, and checks isExist before each call.
 */
package com.exception.android.yipubao.image;

import android.content.Context;

import com.exception.android.dmcore.domain.NativeAlbum;

import java.util.List;

public interface ISelectNativeImageView {

    void setAlbumList(List<NativeAlbum> albumList);

    void setImageList(NativeAlbum album);

    void onSelectImage(String path);

    void onLoadingStart();

    void onLoadingFinished();

    boolean onHideDialog();

    void onStartCamera();

    void onStartImagePreview(String path);

    void onComplete();

    Context getContext();

    boolean isExist();

}
