/*
 * Maps project sale states to their display string resources and parses state names back into
 * constants.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.yipubao.R;

import java.io.Serializable;

public enum ProjectState implements Serializable {
    PRESELL(R.string.ui_project_state_pre),
    PERIOD_ROOM(R.string.ui_project_state_period),
    NOW_ROOM(R.string.ui_project_state_now),
    SALE_OUT(R.string.ui_project_state_sold);

    private int resId;

    ProjectState(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * The name must match a constant exactly, case included. Any failure, including null or
     * "presell", is printed and yields null, so callers must check for null.
     */
    public static ProjectState convert(String string) {
        ProjectState state = null;
        try {
            state = ProjectState.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

}
