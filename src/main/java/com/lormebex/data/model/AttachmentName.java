/*
 * Holder for only an attachment's file name, with a getter and setter.
 */
package com.lormebex.data.model;

public class AttachmentName {

    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
