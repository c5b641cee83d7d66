/*
 * Shared constants for location and map code. In the code here only TIME_OUT is used, by
 * BaiDuLocation.
 */
package com.exception.android.dmcore.loc;

public class MapConst
{
    public static final String MAP_LOCATION_DESC ="desc";
    public static final long INTERVAL_TIME=5000;
    public static final float INTERVAL_DISTANCE=10;
    /**
     * Milliseconds. BaiDuLocation passes it to Handler.postDelayed to bound how long it waits for
     * a fix.
     */
    public static final long TIME_OUT=30000;
    public static final float ZOOM =16;
    public static final float BEARING=30f;
    public static final float TILT=0;

}
