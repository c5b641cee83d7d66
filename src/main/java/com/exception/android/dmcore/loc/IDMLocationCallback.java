package com.exception.android.dmcore.loc;

/**
 * Receives the outcome of one location request: the location found, or the error.
 */
public interface IDMLocationCallback {

    void onSuccess(Object value);

    void onFailure(Exception e);
}
