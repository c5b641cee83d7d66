package com.exception.android.dmcore.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The list itself, or a new empty ArrayList for null.
     */
    public static <T> List<T> safe(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * A new ArrayList with the elements of the collection (empty for null).
     */
    public static <T> List<T> list(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }
}
