package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Business;

import java.util.List;

/**
 * Load business event:
 * since when load business , we should know which user we loading, so
 * we add custom id
 */
public class LoadBusinessEvent {

    /**
     * 加载业务的结果取决于加载哪个客户
     */
    private String customId;

    private List<Business> businessList;

    /**
     * No error form exists. The list is kept by reference, so the sender and subscribers share it.
     */
    public LoadBusinessEvent(String customId, List<Business> businessList) {
        this.customId = customId;
        this.businessList = businessList;
    }

    public String getCustomId() {
        return customId;
    }

    public List<Business> getBusinessList() {
        return businessList;
    }
}
