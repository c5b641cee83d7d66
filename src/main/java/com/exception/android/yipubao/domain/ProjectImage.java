/*
 * Describes one image attached to a project: its cover, type string, owning Project and creation
 * time. Nothing in the class assigns the fields; it only has getters.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class ProjectImage extends Entity {

    private String cover;
    private String productImageType;
    private Project project;
    private long createTime;

    public String getCover() {
        return cover;
    }

    public String getProductImageType() {
        return productImageType;
    }

    public Project getProject() {
        return project;
    }

    public long getCreateTime() {
        return createTime;
    }
}
