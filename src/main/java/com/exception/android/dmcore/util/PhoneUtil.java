/*
 * Checks a number against the mobile pattern and hands a number to the dialer or the messaging app
 * through an implicit intent, asking first before dialing. Both go through start, which launches
 * from an activity when it has one and otherwise from the application context.
 */
package com.exception.android.dmcore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.DMApplication;

import java.util.regex.Pattern;

public final class PhoneUtil {

    /**
     * A mainland China mobile number: 11 digits, "1" then 3-9.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private PhoneUtil() {
    }

    /**
     * matches() needs the whole string: "13812345678" passes, but "+8613812345678" and null fail.
     */
    public static boolean isNotPhone(String phone) {
        return phone == null || !PHONE.matcher(phone).matches();
    }

    /**
     * Asks whether to call the number; on yes the dialer opens with it.
     */
    public static void showCallDialog(Context context, final String phone) {
        // A dialog needs an activity window, so any other context is replaced by DMApplication's
        // current activity; if that is null, nothing is shown.
        final Context activity = context instanceof Activity ? context : DMApplication.getCurrentActivity();
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.ui_call_phone, phone))
                .setPositiveButton(R.string.ui_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the messaging app with a new SMS to the number.
     */
    public static void onSendSMS(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        // Launching from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so that context is
        // switched to the application context and the flag is added.
        if (!(context instanceof Activity)) {
            context = DMApplication.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
