package com.exception.android.dmcore.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while something loads. Back closes it, a touch outside does not.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int messageId) {
        this(context, context.getString(messageId));
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
