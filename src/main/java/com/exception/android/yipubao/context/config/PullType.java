/*
 * Pull direction; Page.page treats only UP as loading more.
 */
package com.exception.android.yipubao.context.config;

public enum  PullType {
    UP,
    DOWN
}
