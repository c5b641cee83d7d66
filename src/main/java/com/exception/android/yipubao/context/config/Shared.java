/*
 * Preference names: the file name is the fully qualified class name of YiPuBao.
 */
package com.exception.android.yipubao.context.config;

public interface Shared {
    public interface YiPuBao {
        String NAME = YiPuBao.class.getName();
        String PHONE = "phone";
    }
}
