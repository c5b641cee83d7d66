/*
 * Field-less event; its type alone signals the back press.
 */
package com.exception.android.yipubao.event;

/**
 * 楼盘列表页面按下物理回退键事件
 */
public class OnBackEventInProjectList {

    public OnBackEventInProjectList() {}
}
