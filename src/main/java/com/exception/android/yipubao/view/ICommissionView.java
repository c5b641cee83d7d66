/*
 * Declares the calls that deliver commission data to a screen: three lists of CommissionDetail,
 * one Commission summary, an error message, and an isExist liveness check.
 */
package com.exception.android.yipubao.view;

import com.exception.android.yipubao.domain.Commission;
import com.exception.android.yipubao.domain.CommissionDetail;

import java.util.List;

public interface ICommissionView {
    public boolean isExist();

    public void setFollowCommission(List<CommissionDetail> data);

    public void setTeamCommission(List<CommissionDetail> data);

    public void setRecommendCommission(List<CommissionDetail> data);

    public void setError(String error);

    public void setCommission(Commission data);
}
