/*
 * Base record for a stored thought; the project, task and event subclasses add their own fields.
 * Identity rests on the id, which starts at NO_PARENT_ID (-1), and any id of 0 or less counts as
 * unsaved, which equals and hashCode treat as identity only. clone(String) derives an unsaved copy
 * that keeps content, dates and counters, and toString renders a header of title, type and dates
 * followed by the body text.
 */
package com.lormebex.data.model;

import java.sql.Timestamp;

public class Thought implements Cloneable {

    /**
     * Sentinel -1, used as the unsaved id and, as the string "-1", as the mobile id of clones.
     */
    public static final Long NO_PARENT_ID = Long.valueOf(-1L);

    private long id = NO_PARENT_ID.longValue();
    private String title;
    private String content;
    private String rawContent;
    private int type;
    private int state;
    private Timestamp createdDate;
    private Timestamp modifiedDate;
    private Timestamp viewDate;
    private Timestamp lastSyncDate;
    private long viewCounter;
    private long modifyCounter;
    private long sortIndex;
    private int markerRedColor;
    private int markerGreenColor;
    private int markerBlueColor;
    private String mobileThoughtId;
    private String mobileParentId;

    public Thought() {
    }

    public Thought(String title) {
        this.title = title;
    }

    /**
     * Copy of this thought (same runtime class) without id and mobile sync data, with a new title.
     */
    public Thought clone(String newTitle) {
        Thought copy;
        try {
            // The shallow copy keeps the runtime subclass and its extra fields, but it shares
            // Timestamp objects with the original, so replace a copied date rather than mutating
            // it.
            copy = (Thought) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because Thought implements Cloneable; wrapping it spares
            // callers a checked exception.
            throw new IllegalStateException(e);
        }
        // Identity and sync state are reset so the copy is saved as a new thought; counters, dates
        // and sort index carry over.
        copy.id = NO_PARENT_ID.longValue();
        copy.title = newTitle;
        copy.mobileThoughtId = String.valueOf(NO_PARENT_ID);
        copy.mobileParentId = null;
        copy.lastSyncDate = null;
        return copy;
    }

    public long getId() {
        return id;
    }

    public void setId(Long id) {
        // Null maps to the -1 sentinel, so setId(null) marks the thought unsaved again.
        this.id = id == null ? NO_PARENT_ID.longValue() : id.longValue();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Timestamp getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    public Timestamp getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Timestamp modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Timestamp getViewDate() {
        return viewDate;
    }

    public void setViewDate(Timestamp viewDate) {
        this.viewDate = viewDate;
    }

    public Timestamp getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Timestamp lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public long getViewCounter() {
        return viewCounter;
    }

    public void setViewCounter(long viewCounter) {
        this.viewCounter = viewCounter;
    }

    public long getModifyCounter() {
        return modifyCounter;
    }

    public void setModifyCounter(long modifyCounter) {
        this.modifyCounter = modifyCounter;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getMarkerRedColor() {
        return markerRedColor;
    }

    public void setMarkerRedColor(int markerRedColor) {
        this.markerRedColor = markerRedColor;
    }

    public int getMarkerGreenColor() {
        return markerGreenColor;
    }

    public void setMarkerGreenColor(int markerGreenColor) {
        this.markerGreenColor = markerGreenColor;
    }

    public int getMarkerBlueColor() {
        return markerBlueColor;
    }

    public void setMarkerBlueColor(int markerBlueColor) {
        this.markerBlueColor = markerBlueColor;
    }

    public String getMobileThoughtId() {
        return mobileThoughtId;
    }

    public void setMobileThoughtId(String mobileThoughtId) {
        this.mobileThoughtId = mobileThoughtId;
    }

    public String getMobileParentId() {
        return mobileParentId;
    }

    public void setMobileParentId(String mobileParentId) {
        this.mobileParentId = mobileParentId;
    }

    /**
     * Thoughts are equal if they have the same id; a thought without id (not yet saved) is only
     * equal to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An unsaved id (0 or less) never equals another object, even one with the same id; a
        // saved thought equals any Thought subclass instance with the same id.
        if (!(obj instanceof Thought) || id <= 0) {
            return false;
        }
        return id == ((Thought) obj).id;
    }

    @Override
    public int hashCode() {
        // Matches equals: unsaved thoughts hash by identity and saved ones by id. Changing the id
        // while the thought sits in a hash-based collection changes its hash, so remove it first.
        return id <= 0 ? System.identityHashCode(this) : Long.hashCode(id);
    }

    @Override
    public String toString() {
        String typeName;
        try {
            // getThoughtType throws ThoughtDataException, which is unchecked since the method
            // declares no throws, for unknown codes; the catch then falls back to the number, so
            // type 9 prints "Type: 9".
            typeName = ThoughtType.getThoughtType(type).name();
        } catch (RuntimeException e) {
            typeName = String.valueOf(type);
        }
        String nl = System.lineSeparator();
        StringBuilder sb = new StringBuilder();
        sb.append("Title: ").append(title).append(nl);
        sb.append("Type: ").append(typeName).append(nl);
        // Null dates append as the text null.
        sb.append("Created: ").append(createdDate).append(nl);
        sb.append("Modified: ").append(modifiedDate).append(nl);
        sb.append("Viewed: ").append(viewDate).append(nl);
        sb.append(nl);
        // The body prefers rawContent, then content, then an empty string when both are null.
        sb.append(rawContent != null ? rawContent : content == null ? "" : content);
        return sb.toString();
    }
}
