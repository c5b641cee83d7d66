/*
 * Carries a loaded Commission through the Event base class; unlike its neighbours, it has no error
 * constructor.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Commission;

/**
 * 佣金结果事件：加载佣金结果
 */
public class LoadCommissionEvent extends Event<Commission> {

    public LoadCommissionEvent(Commission result) {
        super(result);
    }

}
