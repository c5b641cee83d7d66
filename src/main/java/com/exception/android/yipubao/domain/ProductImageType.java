/*
 * Album categories for project images, each holding a label string resource id. It does not
 * implement StringItem, so ListItem.getItemString would show the constant's name through the
 * enum's default toString.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.yipubao.R;

public enum ProductImageType {
    EFFECT(R.string.ui_project_album_effect),
    PROGRAMME(R.string.ui_project_album_programme),
    LOCATION(R.string.ui_project_album_location),
    HOUSE_TYPE(R.string.ui_project_album_house_type),
    SHOWROOM(R.string.ui_project_album_showroom),
    LIVE_ACTION(R.string.ui_project_album_live_action),
    SUPPORTING(R.string.ui_project_album_supporting),
    ;
    private int resId;

    ProductImageType(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
