/*
 * Delivers the progress entries loaded for one business. They are keyed by businessId, so a
 * receiver showing a different business can tell the list is not its own.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.BusinessProgress;

import java.util.List;

/**
 * 加载业务进展结果
 */
public class LoadBusinessProgressEvent {

    /**
     * 加载业务进展取决于加载改业务的进展
     */
    private String businessId;

    private List<BusinessProgress> businessProgressList;

    public LoadBusinessProgressEvent(String businessId, List<BusinessProgress> businessProgressList) {
        this.businessId = businessId;
        this.businessProgressList = businessProgressList;
    }

    public String getBusinessId() {
        return businessId;
    }

    public List<BusinessProgress> getBusinessProgressList() {
        return businessProgressList;
    }
}
