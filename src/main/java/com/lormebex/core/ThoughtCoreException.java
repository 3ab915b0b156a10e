/*
 * Unchecked ThoughtException built from a message, with or without a cause, so a catch of
 * ThoughtException also receives it.
 */
package com.lormebex.core;

import com.lormebex.ThoughtException;

public class ThoughtCoreException extends ThoughtException {

    private static final long serialVersionUID = 1L;

    public ThoughtCoreException(String message) {
        super(message);
    }

    public ThoughtCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
