/*
 * A project entry holding the Project it refers to and a raw status string.
 */
package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

public class CollectedProject extends Entity {
    private Project project;
    private String status;

    public Project getProject() {
        return project;
    }

    public String getStatus() {
        return status;
    }
}
