/*
 * Carries the loaded list of BusinessProgressCount entries, stored and returned as the same
 * reference passed to the constructor.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.BusinessProgressCount;

import java.util.List;

/**
 * 加载业务进展个数
 */
public class LoadBusinessProgressCountEvent {

    private List<BusinessProgressCount> counts;

    public LoadBusinessProgressCountEvent(List<BusinessProgressCount> counts) {
        this.counts = counts;
    }

    public List<BusinessProgressCount> getCounts() {
        return counts;
    }
}
