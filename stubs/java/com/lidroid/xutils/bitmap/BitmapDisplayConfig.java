// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: per-display options (original size or max size, failure drawable).
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/**
 * Keeps three options only; xUtils 2's config also holds a loading drawable, an animation and a
 * bitmap config.
 */
public class BitmapDisplayConfig {

    private BitmapSize bitmapMaxSize;
    private Drawable loadFailedDrawable;
    private boolean showOriginal = false;

    /** BitmapSize.ZERO when no size was set. */
    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize == null ? BitmapSize.ZERO : bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    public BitmapDisplayConfig cloneNew() {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.bitmapMaxSize = bitmapMaxSize;
        config.loadFailedDrawable = loadFailedDrawable;
        config.showOriginal = showOriginal;
        return config;
    }
}
