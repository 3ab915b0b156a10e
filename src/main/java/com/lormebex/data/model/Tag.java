/*
 * Tag record pairing a numeric id with a name; the id is primitive, so an unset tag reads 0.
 */
package com.lormebex.data.model;

public class Tag {

    private long tagId;
    private String tagName;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
