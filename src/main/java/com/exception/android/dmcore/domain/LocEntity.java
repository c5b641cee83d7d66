package com.exception.android.dmcore.domain;

/**
 * An entity with a position (latitude, longitude in degrees). 0/0 means "no position".
 */
public class LocEntity extends Entity {

    private double latitude;

    private double longitude;

    public LocEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True when a position is set.
     */
    public boolean isLoc() {
        return latitude != 0 || longitude != 0;
    }

    /**
     * True when a position is set and lies within the coordinate ranges.
     */
    public boolean valid() {
        return isLoc() && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }
}
