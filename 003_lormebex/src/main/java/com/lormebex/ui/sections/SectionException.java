/*
 * Checked exception for the sections package; each of its four constructors hands message and
 * cause straight to Exception, adding no state.
 */
package com.lormebex.ui.sections;

/**
 * Being checked, it must be caught or declared by callers.
 */
public class SectionException extends Exception {
    /**
     * @see java.lang.Exception()
     */
    public SectionException() {
        super();
    }

    /**
     * @see java.lang.Exception(String, Throwable)
     */
    public SectionException(String s, Throwable throwable) {
        super(s, throwable);
    }

    /**
     * @see java.lang.Exception(String)
     */
    public SectionException(String s) {
        super(s);
    }

    /**
     * @see java.lang.Exception(Throwable)
     */
    public SectionException(Throwable throwable) {
        super(throwable);
    }
}
