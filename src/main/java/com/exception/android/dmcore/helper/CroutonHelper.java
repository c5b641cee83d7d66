/*
 * Routes every message through show, which picks the target activity. show falls back to a Toast
 * on the application context when no usable activity exists. The resource-id overloads resolve
 * their text through ResourcesHelper first, and only info has an overload that takes an activity.
 */
package com.exception.android.dmcore.helper;

import android.app.Activity;
import android.widget.Toast;

import com.exception.android.dmcore.context.DMApplication;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Shows short messages as Croutons on an activity: the given one, or else the one in front.
 * With no activity running, a Toast shows the message instead.
 */
public final class CroutonHelper {

    private CroutonHelper() {
    }

    public static void warn(String message) {
        show(null, message, Style.ALERT);
    }

    public static void warn(int messageId) {
        warn(ResourcesHelper.getString(messageId));
    }

    public static void info(String message) {
        show(null, message, Style.INFO);
    }

    public static void info(int messageId) {
        info(ResourcesHelper.getString(messageId));
    }

    public static void info(Activity activity, int messageId) {
        show(activity, ResourcesHelper.getString(messageId), Style.INFO);
    }

    private static void show(Activity activity, String message, Style style) {
        // A null activity means the one currently in front, as tracked by DMApplication.
        if (activity == null) activity = DMApplication.getCurrentActivity();
        // A null message is shown as empty text.
        String text = message == null ? "" : message;
        // A Croutons needs a live activity, so a finishing activity gets a Toast instead.
        if (activity == null || activity.isFinishing()) {
            Toast.makeText(DMApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            Crouton.makeText(activity, text, style).show();
        }
    }
}
