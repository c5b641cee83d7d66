/*
 * Delivers a list of commission details or an error, each tagged with the
 * CommissionPresenter.CommissionSource it was loaded for. This lets one receiver that handles
 * several sources tell the results apart.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.CommissionDetail;
import com.exception.android.yipubao.presenter.CommissionPresenter;

import java.util.List;

/**
 * 佣金列表事件
 */
public class LoadCommissionListEvent extends Event<List<CommissionDetail>> {

    private CommissionPresenter.CommissionSource source;

    public LoadCommissionListEvent(List<CommissionDetail> result, CommissionPresenter.CommissionSource source) {
        super(result);
        this.source = source;
    }

    public LoadCommissionListEvent(String error, CommissionPresenter.CommissionSource source) {
        super(error);
        this.source = source;
    }

    public CommissionPresenter.CommissionSource getSource() {
        return source;
    }
}
