package com.exception.android.dmcore.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * The current time in milliseconds.
     */
    public static long millis() {
        return System.currentTimeMillis();
    }

    /**
     * The time (milliseconds) in the given SimpleDateFormat pattern, such as "yyyy-MM-dd".
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
