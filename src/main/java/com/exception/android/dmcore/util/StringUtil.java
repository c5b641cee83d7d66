/*
 * Null-tolerant string checks, joining and money formatting.
 */
package com.exception.android.dmcore.util;

import java.text.DecimalFormat;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Whitespace counts as empty here, so "  " is trim-empty but not empty.
     */
    public static boolean isTrimEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Joins the values with the separator: ["a", "b"] and "$" give "a$b".
     */
    public static String merge(String[] values, String separator) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) builder.append(separator);
                // A null element is appended as the text "null".
                builder.append(values[i]);
            }
        }
        return builder.toString();
    }

    /**
     * An amount with two decimals, such as 1234.5 -> "1234.50".
     */
    public static String formatMoney(double value) {
        // DecimalFormat uses the default locale's symbols, so the decimal mark may not be a dot.
        return new DecimalFormat("0.00").format(value);
    }
}
