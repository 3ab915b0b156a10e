/*
 * Wrapper around a single thought id; it is primitive, so it reads 0 until set.
 */
package com.lormebex.data.model;

public class ThoughtIdentifier {

    private long identifier;

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }
}
