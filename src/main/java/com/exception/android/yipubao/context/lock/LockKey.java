/*
 * Turns an enum constant's name and any sub-keys into one string key: the name, a dollar sign,
 * then the sub-keys merged with "$".
 */
package com.exception.android.yipubao.context.lock;

import com.exception.android.dmcore.util.StringUtil;

public enum LockKey {
    USER,
    DEVICE_TOKEN,
    ;
    private static final String DEFAULT_SUB_KEY_FORMAT = "%s$%s";

    public String key(String ... subKey) {
        return String.format(DEFAULT_SUB_KEY_FORMAT, this.name(), StringUtil.merge(subKey, "$"));
    }
}
