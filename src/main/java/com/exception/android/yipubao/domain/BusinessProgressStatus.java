/*
 * Progress status choices, each holding a display label resource.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;

public enum BusinessProgressStatus implements ListItem.StringItem {
    PASS(R.string.ui_business_progress_state_pass),
    REFUSE(R.string.ui_business_progress_state_refuse),
    REFUND(R.string.ui_business_progress_state_refund),
    AUDIT(R.string.ui_business_progress_state_audit),
    ;
    private int resId;

    BusinessProgressStatus(int resId) {
        this.resId = resId;
    }

    @Override
    public String getString() {
        return ResourcesHelper.getString(resId);
    }

    /**
     * Maps a raw name to a constant by exact, case-sensitive match. An unknown name prints a stack
     * trace and returns null, so callers must check for null. A null argument makes valueOf throw
     * NullPointerException, which is not caught here.
     */
    public static BusinessProgressStatus convert(String businessProgressStatus){
        try{
            return BusinessProgressStatus.valueOf(businessProgressStatus);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return null;
    }
}
