/*
 * Price filter choices, each a label resource with a min and a max price; Integer.MAX_VALUE marks
 * an open top.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;

public enum PriceType implements ListItem.StringItem {
    /**
     * PRICE_ANY starts at 0 while PRICE_1 starts at 1, so only PRICE_ANY includes a price of 0.
     * Neighbouring ranges share their edges; for example, 10000 ends PRICE_1 and starts PRICE_2.
     */
    PRICE_ANY(R.string.ui_unit_filter_price_any, 0, Integer.MAX_VALUE),
    PRICE_1(R.string.ui_unit_filter_price_1, 1, 10000),
    PRICE_2(R.string.ui_unit_filter_price_2, 10000, 15000),
    PRICE_3(R.string.ui_unit_filter_price_3, 15000, 20000),
    PRICE_4(R.string.ui_unit_filter_price_4, 20000, 25000),
    PRICE_5(R.string.ui_unit_filter_price_5, 25000, 30000),
    PRICE_6(R.string.ui_unit_filter_price_6, 30000, Integer.MAX_VALUE),
    ;
    private int resId;
    private int min;
    private int max;

    PriceType(int resId, int min, int max) {
        this.resId = resId;
        this.min = min;
        this.max = max;
    }

    public int getResId() {
        return resId;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public String getString() {
        return ResourcesHelper.getString(resId);
    }
}
