/*
 * Shows a loading dialog on the activity from onPreExecute and removes it in onPostExecute or
 * onCancelled, one of which AsyncTask calls on the main thread when the task ends.
 */
package com.exception.android.dmcore.task;

import android.app.Activity;

import com.exception.android.dmcore.ui.dialog.LoadingDialog;

/**
 * A task that shows a LoadingDialog with getMessageResId() on the activity while it runs.
 */
public abstract class LoadingDialogTask<Params, Progress, Result> extends DMTask<Params, Progress, Result> {

    private final Activity activity;

    private LoadingDialog dialog;

    public LoadingDialogTask(Activity activity) {
        this.activity = activity;
    }

    protected abstract int getMessageResId();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is skipped when the activity is finishing, since its window may be going
        // away; dialog then stays null and dismiss does nothing.
        if (!activity.isFinishing()) {
            dialog = new LoadingDialog(activity, getMessageResId());
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismiss();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
        // Cleared every time, so a second dismiss call is a no-op.
        dialog = null;
    }
}
