/*
 * An enum with no constants; the lone semicolon ends the empty constant list.
 */
package com.exception.android.yipubao.domain;

public enum UserStatus {

    ;
}
