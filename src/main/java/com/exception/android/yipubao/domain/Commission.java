/*
 * Commission figures: the overall amount and the frozen part, both doubles and read-only.
 */
package com.exception.android.yipubao.domain;

public class Commission {
    /**
     * 总佣金
     */
    private double total;
    /**
     * 冻结佣金
     */
    private double freezeCommission;

    public double getTotal() {
        return total;
    }

    public double getFreezeCommission() {
        return freezeCommission;
    }
}
