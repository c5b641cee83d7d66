/*
 * Known app versions, each pairing an integer code with its display name, for example 10001 and
 * "V1.0.1".
 */
package com.exception.android.yipubao.context.config;

public enum  Version {
    V1_0_0(10000, "V1.0.0"),
    V1_0_1(10001, "V1.0.1");

    public int versionCode;
    public String versionName;

    Version(int code, String name) {
        this.versionCode = code;
        this.versionName = name;
    }
}
