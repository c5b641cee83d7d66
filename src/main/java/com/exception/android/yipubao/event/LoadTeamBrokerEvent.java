/*
 * Wraps the outcome of loading team brokers. The list constructor hands the brokers to Event and
 * the message constructor hands it an error text. Both constructors keep the caller's result code
 * for getResultCode.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.TeamBroker;

import java.util.List;

/**
 * 加载团队成员，resultCode区分一级、二级团队
 */
public class LoadTeamBrokerEvent extends Event<List<TeamBroker>> {

    private int resultCode;

    public LoadTeamBrokerEvent(List<TeamBroker> brokerList, int resultCode) {
        super(brokerList);
        this.resultCode = resultCode;
    }

    public LoadTeamBrokerEvent(String message, int resultCode) {
        super(message);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
