/*
 * Contract for a location source: location() starts a request that reports to a callback,
 * stopLocation() ends it, and three hooks settle the outcome.
 */
package com.exception.android.dmcore.loc;

public interface IDMLocation
{

	void location(IDMLocationCallback callback);

	void stopLocation();

    void onSuccess();

    void onFailure();

    void onTimeOut();

}
