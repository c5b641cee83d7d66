/*
 * Static get and put helpers for named SharedPreferences files, each opened in private mode
 * through the application context on every call. Writes use apply, so the in-memory values change
 * at once and the disk write happens in the background.
 */
package com.exception.android.dmcore.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.exception.android.dmcore.context.DMApplication;

/**
 * Values kept in the private SharedPreferences file of the given name.
 */
public final class SharedHelper {

    private SharedHelper() {
    }

    private static SharedPreferences shared(String name) {
        return DMApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return shared(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        shared(name).edit().putBoolean(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return shared(name).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String name, String key, String value) {
        shared(name).edit().putString(key, value).apply();
    }

    public static long getLong(String name, String key, long defValue) {
        return shared(name).getLong(key, defValue);
    }

    public static void putLong(String name, String key, long value) {
        shared(name).edit().putLong(key, value).apply();
    }

    /**
     * Doubles are kept as their raw long bits, so no precision is lost.
     */
    public static double getDouble(String name, String key, double defValue) {
        SharedPreferences shared = shared(name);
        // contains is checked first because the default must come back as the double itself, not
        // as long bits. For example, with no key and defValue 1.5 the result is 1.5, while a
        // stored 1.5 is rebuilt from its bits.
        return shared.contains(key) ? Double.longBitsToDouble(shared.getLong(key, 0L)) : defValue;
    }

    public static void putDouble(String name, String key, double value) {
        // Stored with putLong, so the key must be read with getDouble only; reading it with
        // getLong returns the raw bits instead.
        shared(name).edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}
