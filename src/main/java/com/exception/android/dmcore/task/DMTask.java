package com.exception.android.dmcore.task;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks.
 */
public abstract class DMTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
