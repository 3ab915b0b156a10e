/*
 * Every public method here ends in log(IStatus). The message helpers build a Status through write,
 * tagged with PLUGIN_ID, and aliases such as warn, logInfo or logException only forward to their
 * counterpart. log(IStatus) then picks the target on each call, so the same code serves both
 * inside and outside a running framework.
 */
package com.lormebex.core.util;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Logging facade: writes to the log of the plug-in, or to stderr when running outside OSGi.
 */
public final class LogHelper {

    private static final String PLUGIN_ID = "LormeBex";

    private LogHelper() {
    }

    /**
     * The severity is always ERROR, whatever the caller intends. A null message becomes "" before
     * the Status is built.
     */
    public static IStatus createStatus(String message, Throwable t) {
        return new Status(IStatus.ERROR, PLUGIN_ID, message == null ? "" : message, t);
    }

    public static IStatus createErrorStatus(String message, Throwable t) {
        return createStatus(message, t);
    }

    public static void log(IStatus status) {
        // A null status is silently ignored.
        if (status == null) {
            return;
        }
        // FrameworkUtil.getBundle returns null when this class was not loaded by an OSGi bundle,
        // and that null selects the stderr branch. The lookup is repeated on each call.
        Bundle bundle = FrameworkUtil.getBundle(LogHelper.class);
        if (bundle != null) {
            ILog.of(bundle).log(status);
        } else {
            System.err.println(severityName(status.getSeverity()) + " " + status.getMessage());
            if (status.getException() != null) {
                status.getException().printStackTrace();
            }
        }
    }

    public static void logStatus(IStatus status) {
        log(status);
    }

    public static void log(String message) {
        write(IStatus.INFO, message, null);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logInfo(String message) {
        log(message);
    }

    public static void logWarning(String message) {
        write(IStatus.WARNING, message, null);
    }

    public static void warn(String message) {
        logWarning(message);
    }

    public static void logError(String message) {
        write(IStatus.ERROR, message, null);
    }

    public static void error(String message) {
        logError(message);
    }

    public static void logError(String message, Throwable t) {
        write(IStatus.ERROR, message, t);
    }

    public static void error(String message, Throwable t) {
        logError(message, t);
    }

    /**
     * Unlike log(String), which logs INFO, passing a throwable makes this an ERROR entry.
     */
    public static void log(String message, Throwable t) {
        logError(message, t);
    }

    public static void logException(String message, Throwable t) {
        logError(message, t);
    }

    private static void write(int severity, String message, Throwable t) {
        log(new Status(severity, PLUGIN_ID, message == null ? "" : message, t));
    }

    /**
     * This is only used by the stderr branch. Any severity other than ERROR or WARNING, such as OK
     * or CANCEL, prints as INFO.
     */
    private static String severityName(int severity) {
        switch (severity) {
            case IStatus.ERROR:
                return "ERROR";
            case IStatus.WARNING:
                return "WARNING";
            default:
                return "INFO";
        }
    }
}
