/*
 * ThoughtDataException built from a message, with or without a cause, so handlers of data errors
 * also catch it.
 */
package com.lormebex.data;

public class BackupException extends ThoughtDataException {

    private static final long serialVersionUID = 1L;

    public BackupException(String message) {
        super(message);
    }

    public BackupException(String message, Throwable cause) {
        super(message, cause);
    }
}
