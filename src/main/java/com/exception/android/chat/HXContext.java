/*
 * Finds the chat application object behind any Context. It returns null when the context is null
 * or when its application does not implement IHXApplication.
 */
package com.exception.android.chat;

import android.content.Context;

/**
 * 环信上下文：从Context取得实现IHXApplication的Application
 */
public class HXContext {

    public static IHXApplication getHXApplication(Context context) {
        if (context == null) {
            return null;
        }
        Context application = context.getApplicationContext();
        return application instanceof IHXApplication ? (IHXApplication) application : null;
    }
}
