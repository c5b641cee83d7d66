/*
 * Sale-state filter options used as list items, each getting its label text from a string
 * resource.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;

public enum SaleState implements ListItem.StringItem {

    ANY(R.string.ui_sale_state_any),
    ON_SALE(R.string.ui_sale_state_1),
    DISABLE(R.string.ui_sale_state_3);

    private int resId;

    SaleState(int resId) {
        this.resId = resId;
    }

    /**
     * Only IllegalArgumentException is caught, so an unknown name returns null. A null argument
     * makes valueOf throw NullPointerException, which escapes to the caller.
     */
    public static SaleState convert(String str) {
        SaleState state = null;
        try {
            state = SaleState.valueOf(str);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return state;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String getString() {
        return ResourcesHelper.getString(resId);
    }
}
