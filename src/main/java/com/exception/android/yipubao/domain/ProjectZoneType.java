/*
 * Maps a project's compass zone, or the center, to its display string resource and parses zone
 * names back into constants.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.yipubao.R;

public enum ProjectZoneType {

    EAST(R.string.ui_project_position_east),
    WEST(R.string.ui_project_position_west),
    SOUTH(R.string.ui_project_position_south),
    NORTH(R.string.ui_project_position_north),
    CENTER(R.string.ui_project_position_center);

    private int resId;

    ProjectZoneType(int id) {
        this.resId = id;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Any exception from valueOf, including a null or non-matching name such as "east", is printed
     * and turns into a null result.
     */
    public static ProjectZoneType convert(String str) {
        ProjectZoneType type = null;
        try {
            type = ProjectZoneType.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

}
