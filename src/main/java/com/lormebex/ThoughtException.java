/*
 * Unchecked base exception of the application. Every constructor passes its message and cause on
 * to RuntimeException, so callers need not declare it.
 */
package com.lormebex;

public class ThoughtException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ThoughtException() {
        super();
    }

    public ThoughtException(String message) {
        super(message);
    }

    public ThoughtException(String message, Throwable cause) {
        super(message, cause);
    }

    public ThoughtException(Throwable cause) {
        super(cause);
    }
}
