package com.exception.android.dmcore.util;

import java.util.regex.Pattern;

public final class RegUtil {

    private RegUtil() {
    }

    /**
     * True when the whole value matches the regular expression; null never matches.
     */
    public static boolean matcher(String value, String regex) {
        return value != null && Pattern.matches(regex, value);
    }
}
