/*
 * Progress stages, each with a numeric index and a label resource. NONE is the fallback for
 * unknown names.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;

/**
 * 21:认筹成功
 * 20:到访成功
 * 22:合同已签约
 * 23:回款成功
 * 10:已结算
 */
public enum BusinessProgressType implements ListItem.StringItem {
    /**
     * Declaration order differs from index order: VISIT comes first with 20, while SETTLE comes
     * later with 10. So ordinal() and getIndex() must not be used in place of each other.
     */
    VISIT(20, R.string.ui_business_progress_visit),
    SUBSCRIPTION(21, R.string.ui_business_progress_subscription),
    SIGN(22, R.string.ui_business_progress_sign),
    PAYMENT(23, R.string.ui_business_progress_payment),
    SETTLE(10, R.string.ui_business_progress_settle),
    NONE(1, R.string.ui_business_progress_none),
    ;
    private int index;
    private int resId;

    BusinessProgressType(int index, int resId) {
        this.index = index;
        this.resId = resId;
    }

    public int getIndex() {
        return index;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Unlike BusinessProgressStatus.convert, this never returns null for an unknown name; for
     * example, "FOO" prints a stack trace and yields NONE. A null argument still throws
     * NullPointerException from valueOf.
     */
    public static BusinessProgressType convert(String businessProgressType){
        BusinessProgressType result = NONE;
        try{
            result = BusinessProgressType.valueOf(businessProgressType);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return result;
    }

    public boolean isNone(){
        return this == NONE;
    }

    @Override
    public String getString() {
        return ResourcesHelper.getString(resId);
    }
}
