package com.exception.android.dmcore.util;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Folds the object's hash code into seed: 31 * seed + hash (0 for null).
     */
    public static int hashCode(Object object, int seed) {
        return 31 * seed + (object == null ? 0 : object.hashCode());
    }
}
