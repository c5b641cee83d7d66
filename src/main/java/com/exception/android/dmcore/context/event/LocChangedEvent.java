package com.exception.android.dmcore.context.event;

/**
 * Posted (sticky) after each location attempt; success tells whether a location was ever stored.
 */
public class LocChangedEvent {
    private final boolean success;

    public LocChangedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
