/*
 * Carries either the joined Broker or an error string through the Event base class.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Broker;

/**
 * 加入团队结果
 */
public class JoinBrokerEvent extends Event<Broker> {

    public JoinBrokerEvent(Broker result) {
        super(result);
    }

    public JoinBrokerEvent(String error) {
        super(error);
    }
}
