/*
 * Extends RuntimeException directly and not ThoughtException, so a catch of ThoughtException does
 * not receive it. The DAO helpers wrap every SQLException in it.
 */
package com.lormebex.data;

public class ThoughtDataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ThoughtDataException() {
        super();
    }

    public ThoughtDataException(String message) {
        super(message);
    }

    public ThoughtDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public ThoughtDataException(Throwable cause) {
        super(cause);
    }
}
