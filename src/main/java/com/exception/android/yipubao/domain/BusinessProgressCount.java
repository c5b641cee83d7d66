/*
 * Pairs a raw progress type name with a long count; both are read-only.
 */
package com.exception.android.yipubao.domain;

public class BusinessProgressCount {

    private String businessProgressType;
    private long count;

    public String getBusinessProgressType() {
        return businessProgressType;
    }

    public long getCount() {
        return count;
    }
}
