/*
 * Wraps the loaded broker list by reference, so later changes to that list show through
 * getBrokerList.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Broker;

import java.util.List;

/**
 * 加载团队中的推荐人
 */
public class LoadBrokersEvent {

    private List<Broker> brokerList;

    public LoadBrokersEvent(List<Broker> brokerList) {
        this.brokerList = brokerList;
    }

    public List<Broker> getBrokerList() {
        return brokerList;
    }
}
