/*
 * Reports whether the active network is connected, as read from the system ConnectivityManager
 * through the application context.
 */
package com.exception.android.dmcore.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.exception.android.dmcore.context.DMApplication;

/**
 * Network state.
 */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * True when a network connection is up.
     */
    public static boolean isNetwork() {
        ConnectivityManager manager = (ConnectivityManager) DMApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
