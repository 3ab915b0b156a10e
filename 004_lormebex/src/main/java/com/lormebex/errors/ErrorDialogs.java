package com.lormebex.errors;

import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Alerts to the user
 */
public final class ErrorDialogs {

	/**
	 * Not instantiable.
	 */
	private ErrorDialogs() {
	}

	/**
	 * Show something has gone wrong within an exception.
	 * 
	 * @param title
	 *            dialog title
	 * @param message
	 *            the displayed message
	 * @param throwable
	 *            the root cause
	 * @param logToo
	 *            if the error is to be written to the logs too.
	 */
	public static void showErrorWithLog(final String title, final String message, final Throwable throwable, final boolean logToo) {

		IStatus errStatus = LogHelper.createStatus(throwable.getMessage(), null);

		if (logToo) {
			LogHelper.log(errStatus);
		}

		Shell sh = UiHelper.getActiveShell();
		ErrorDialog.openError(sh, title, message, errStatus);

	}

	/**
	 * Shows a dialog with a given message and a warning status.
	 * 
	 * @param title
	 *            dialog title
	 * @param message
	 *            text to convey
	 * @param detail
	 *            status detail text
	 */
	public static void showError(final String title, final String message, final String detail) {

		IStatus errStatus = new Status(IStatus.WARNING, "LormeBex", detail);
		Shell sh = UiHelper.getActiveShell();
		ErrorDialog.openError(sh, title, message, errStatus);
	}
}
