/*
 * Area filter choices. Each one pairs a display string resource with a min and a max bound, and
 * Integer.MAX_VALUE marks an open upper end.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;

public enum AreaType implements ListItem.StringItem {
  /**
   * AREA_TYPE_ANY spans 1 to Integer.MAX_VALUE, the same span as all the ranges below put
   * together. Neighbouring ranges share their edge value; for example, 30 ends AREA_TYPE_1 and
   * starts AREA_TYPE_2.
   */
  AREA_TYPE_ANY(R.string.ui_area_type_any, 1, Integer.MAX_VALUE),
  AREA_TYPE_1(R.string.ui_area_type_1, 1, 30),
  AREA_TYPE_2(R.string.ui_area_type_2, 30, 80),
  AREA_TYPE_3(R.string.ui_area_type_3, 80, 150),
  AREA_TYPE_4(R.string.ui_area_type_4, 150, 300),
  AREA_TYPE_5(R.string.ui_area_type_5, 300, 500),
  AREA_TYPE_6(R.string.ui_area_type_6, 500, 1000),
  AREA_TYPE_7(R.string.ui_area_type_7, 1000, Integer.MAX_VALUE),
    ;

    private int resId;
    private int min;
    private int max;

    AreaType(int resId, int min, int max) {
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

    /**
     * Looks up the label through ResourcesHelper on each call, and ListItem.getItemString shows
     * that label for this item.
     */
    @Override
    public String getString() {
        return ResourcesHelper.getString(resId);
    }
}
