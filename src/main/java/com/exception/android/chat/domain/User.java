package com.exception.android.chat.domain;

/**
 * 聊天联系人
 */
public class User {
}
