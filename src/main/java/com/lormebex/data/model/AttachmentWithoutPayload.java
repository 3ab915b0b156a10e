/*
 * Attachment metadata without the content bytes: its own id, the owning thought's id, file name,
 * description, size and two timestamps. Attachment extends it to add the bytes.
 */
package com.lormebex.data.model;

import java.sql.Timestamp;

public class AttachmentWithoutPayload {

    /**
     * Boxed so it can be null while the attachment has no id yet; the getter and setter pass null
     * through.
     */
    private Long attachmentId;
    /**
     * Primitive, so it reads 0 until set.
     */
    private long thoughtId;
    private String filename;
    private String description;
    /**
     * Set on its own; nothing here checks it against any byte array length.
     */
    private long size;
    private Timestamp attachedDate;
    private Timestamp modifiedDate;

    public Long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public long getThoughtId() {
        return thoughtId;
    }

    public void setThoughtId(long thoughtId) {
        this.thoughtId = thoughtId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Timestamp getAttachedDate() {
        return attachedDate;
    }

    public void setAttachedDate(Timestamp attachedDate) {
        this.attachedDate = attachedDate;
    }

    public Timestamp getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Timestamp modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
