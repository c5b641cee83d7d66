/*
 * Floor filter choices, each a label resource with a min and a max floor; Integer.MAX_VALUE marks
 * an open top.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;

public enum FloorType implements ListItem.StringItem {
    /**
     * Unlike AreaType and PriceType, neighbouring ranges here do not share edge values: LOW ends
     * at 9 and MIDDLE starts at 10, MIDDLE ends at 19 and HIGH starts at 20.
     */
    ANY(R.string.ui_floor_type_any, 1, Integer.MAX_VALUE),
    HIGH(R.string.ui_floor_type_high, 20, Integer.MAX_VALUE),
    MIDDLE(R.string.ui_floor_type_middle, 10, 19),
    LOW(R.string.ui_floor_type_low, 1, 9), 
    ;
    private int resId;
    private int min;
    private int max;

    FloorType(int resId, int min, int max) {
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
