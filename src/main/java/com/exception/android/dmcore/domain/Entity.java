package com.exception.android.dmcore.domain;

import java.io.Serializable;

/**
 * Base of all server entities: an id, and Serializable so entities can travel in Intents.
 * Two entities of the same class are equal when they carry the same id.
 */
public class Entity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass() || id == null) return false;
        return id.equals(((Entity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
