/*
 * Reports two flags about a collection: whether its state changed and whether the item is now
 * collected. Both are fixed at construction.
 */
package com.exception.android.yipubao.event;

/**
 * Load collection state result
 */
public class LoadCollectionStateEvent {

    private boolean isChanged;

    private boolean isCollected;

    public LoadCollectionStateEvent(boolean isChanged, boolean isCollected) {
        this.isChanged = isChanged;
        this.isCollected = isCollected;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isCollected() {
        return isCollected;
    }
}
