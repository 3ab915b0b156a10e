/*
 * Attachment metadata plus its file content; setPayload keeps the given array itself, not a copy.
 */
package com.lormebex.data.model;

public class Attachment extends AttachmentWithoutPayload {

    private byte[] payload;

    public Attachment() {
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
