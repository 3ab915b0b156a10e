/*
 * Directed link between two thoughts by id; the setters box the primitive, so the getters return
 * null only before they are set.
 */
package com.lormebex.data.model;

public class ThoughtLink {

    private Long fromId;
    private Long toId;

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = Long.valueOf(fromId);
    }

    public Long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = Long.valueOf(toId);
    }
}
