package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * A building (楼栋) of a project, as the building list returns it. Its name is what a House
 * carries in building and what the house search takes as its building filter.
 */
public class Building extends Entity implements ListItem.StringItem {

    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String getString() {
        return name;
    }
}
