/*
 * Holder for only an attachment's content bytes, kept as the array given.
 */
package com.lormebex.data.model;

public class AttachmentPayload {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
