/*
 * Extends the chat SDK helper with a list of activities, kept newest first and without duplicates.
 */
package com.exception.android.chat;

import android.app.Activity;

import com.exception.android.hxchatlib.controller.DHXSdkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的环信帮助类，记录正在显示聊天内容的Activity
 */
public class MMHXSdkHelper extends DHXSdkHelper {

    private List<Activity> activityList = new ArrayList<Activity>();

    public void pushActivity(Activity activity) {
        // Pushing an activity that is already listed leaves it where it is; it is not moved to the
        // front.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
