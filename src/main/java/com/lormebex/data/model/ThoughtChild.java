/*
 * Parent-child relation between two thought ids. The setters take a primitive and box it, so the
 * getters return null only until the matching setter runs.
 */
package com.lormebex.data.model;

public class ThoughtChild {

    private Long childId;
    private Long parentId;

    public ThoughtChild() {
    }

    public Long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = Long.valueOf(childId);
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = Long.valueOf(parentId);
    }
}
