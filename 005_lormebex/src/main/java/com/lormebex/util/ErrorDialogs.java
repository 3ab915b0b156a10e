package com.lormebex.util;

import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;

/**
 * Error dialogs
 */
public final class ErrorDialogs {

    private ErrorDialogs() {}

    /**
     * Show error dialog with specified message, exception message, detail and status message.
     * @param title dialog title
     * @param message error message
     * @param throwable throwable
     * @param log log
     */
    public static void showErrorWithException(final String title, final String message,
            final Throwable throwable, final boolean log) {

        final IStatus displayedStatus = LogHelper.createStatus(throwable.getMessage(), null);
        if (log) {
            LogHelper.logStatus(displayedStatus);
        }
        ErrorDialog.openError(UiHelper.getShell(), title, message, displayedStatus);
    }

    /**
     * Show error dialog with specified message, status message.
     * @param title dialog title
     * @param message error message
     * @param statusMsg status message
     */
    public static void showErrorMessage(final String title, final String message,
            final String statusMsg) {

        final IStatus displayedStatus = new Status(IStatus.WARNING, "LormeBex", statusMsg);
        ErrorDialog.openError(UiHelper.getShell(), title, message, displayedStatus);
    }
}
