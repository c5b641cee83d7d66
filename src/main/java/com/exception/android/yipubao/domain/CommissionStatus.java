/*
 * Commission approval states, each with a label resource. Unlike the filter enums, it exposes only
 * resId and does not resolve the string itself.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.yipubao.R;

public enum CommissionStatus {
    /**
     * 通过
     */
    PASS(R.string.ui_commission_state_pass),
    /**
     * 审批
     */
    AUDIT(R.string.ui_commission_state_audit),
    /**
     * 拒绝
     */
    REFUSE(R.string.ui_commission_state_refuse),
    ;

    private int resId;

    CommissionStatus(int resId) {
        this.resId = resId;
    }

    /**
     * An unknown name prints a stack trace and maps to REFUSE, so a bad value reads as refused
     * rather than null. A null name throws NullPointerException.
     */
    public static CommissionStatus convert(String status){
        try{
            return CommissionStatus.valueOf(status);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return CommissionStatus.REFUSE;
    }

    public int getResId() {
        return resId;
    }
}
