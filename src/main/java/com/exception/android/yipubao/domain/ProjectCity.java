/*
 * Represents the city a project belongs to. The xUtils database layer maps it to table
 * tbl_project_city with code as the primary key, and two cities are equal only when both code and
 * name match.
 */
package com.exception.android.yipubao.domain;

import android.text.TextUtils;

import com.exception.android.dmcore.domain.Entity;
import com.exception.android.dmcore.util.ObjectUtil;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tbl_project_city")
public class ProjectCity extends Entity implements Serializable {

    @Id
    public String code;

    public String name;

    public ProjectCity() {}

    public ProjectCity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Uses TextUtils.isEmpty, so it returns true when either field is null or zero-length; for
     * example, a city with a code but a null name counts as null.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(code);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ProjectCity) {
            ProjectCity city = (ProjectCity) o;
            return ObjectUtil.equals(code, city.code) && ObjectUtil.equals(name, city.name);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hashCode(code, super.hashCode());
    }

}
