/*
 * Static shortcuts that look up resources through DMApplication's static context, so they work
 * only after the application's onCreate has set it.
 */
package com.exception.android.dmcore.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.exception.android.dmcore.context.DMApplication;

/**
 * Reads resources through the application context.
 */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    private static Resources resources() {
        // Looked up again on each call rather than cached.
        return DMApplication.getContext().getResources();
    }

    public static String getString(int id) {
        return resources().getString(id);
    }

    public static String getString(int id, Object... args) {
        // args fill the string's format placeholders; for example, "%1$d items" with 3 gives "3
        // items".
        return resources().getString(id, args);
    }

    public static String[] getStringArray(int id) {
        return resources().getStringArray(id);
    }

    public static int getColor(int id) {
        return resources().getColor(id);
    }

    public static int getInteger(int id) {
        return resources().getInteger(id);
    }

    public static Drawable getDrawable(int id) {
        return resources().getDrawable(id);
    }
}
