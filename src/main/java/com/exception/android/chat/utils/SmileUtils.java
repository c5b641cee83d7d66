/*
 * Wraps message text in a new Spannable without adding any spans, so ChatActivity can set it as
 * SPANNABLE text.
 */
package com.exception.android.chat.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 表情文字：把消息文字转为可显示的Spannable（本应用没有表情图，文字原样保留）
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
