package com.exception.android.dmcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.util.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {

    /**
     * JPEG quality of compress(); save() keeps full quality.
     */
    private static final int COMPRESS_QUALITY = 80;

    private BitmapUtil() {
    }

    public static BitmapSize bitmapSize(int width, int height) {
        return new BitmapSize(width, height);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap as a JPEG of reduced quality to path; returns path, or null on failure.
     */
    public static String compress(Bitmap bitmap, String path) {
        return write(bitmap, path, COMPRESS_QUALITY);
    }

    /**
     * Writes the bitmap as a full quality JPEG to path; returns path, or null on failure.
     */
    public static String save(Bitmap bitmap, String path) {
        return write(bitmap, path, 100);
    }

    private static String write(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) return null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? path : null;
        } catch (IOException e) {
            LogUtils.w("write bitmap failure. path:" + path, e);
            return null;
        }
    }
}
