/*
 * Lists the tabs of a project detail screen, each pairing an index with a string resource for its
 * label and a drawable for its icon.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.yipubao.R;

public enum ProjectInfoTags {

    /**
     * The index values run 0, 6, 7, 1, 2, 4 and do not follow declaration order, so getIndex() and
     * ordinal() differ; UNIT_DETAIL has ordinal 1 but index 6.
     */
    BASIC_PARAMETERS(0, R.string.ui_tag_project_detail, R.drawable.ic_tag_basic_parameters),
    UNIT_DETAIL(6, R.string.ui_tag_price_list, R.drawable.ic_tag_unit_detail),
    SALES(7, R.string.ui_tag_sales, R.drawable.ic_tag_sales),
    BUILDING_ALBUM(1, R.string.ui_tag_project_album, R.drawable.ic_tag_album),
    LOCATION_AND_AROUND(2, R.string.ui_tag_location_and_around, R.drawable.ic_tag_location_and_around),
    BROKERS(4, R.string.ui_tag_brokers, R.drawable.ic_tag_brokers_new);

    private int index;
    private int tag;
    private int icon;

    ProjectInfoTags(int index, int tag, int icon) {
        this.index = index;
        this.tag = tag;
        this.icon = icon;
    }

    public int getIndex() {
        return index;
    }

    public int getTag() {
        return tag;
    }

    public int getIcon() {
        return icon;
    }
}
