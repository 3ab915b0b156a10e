package com.lormebex.dialogs;

import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Some helper methods to show error dialogs.
 */
public final class ErrorDialogs {

	private ErrorDialogs() {
		
	}
	
	/**
	 * Shows a common error dialog with given text and a title.
	 * 
	 * @param title Title of the dialog.
	 * @param message Particular error text.
	 * @param throwable Exception that will be in the dialog's stack trace.
	 * @param writeToLog If we should write an exception to the log file.
	 */
	public static void showErrorWithLog(String title, String message, Throwable throwable, boolean writeToLog) {
		String exceptionMessage = throwable.getMessage();
		if(exceptionMessage != null && exceptionMessage.length() > 300) {
			exceptionMessage = exceptionMessage.substring(0, 299);
			exceptionMessage = exceptionMessage + "...";
		}
		IStatus status = LogHelper.createStatus(exceptionMessage, null);
		if (writeToLog) {
			LogHelper.log(status);
		}
		Shell shell = UiHelper.getActiveShell();
		ErrorDialog.openError(shell, title, message, status);
	}
	
	/**
	 * Shows a common error dialog with given text and a title.
	 * 
	 * @param title Title of the dialog.
	 * @param message Particular error text.
	 * @param errorMessage Message of the warning status shown in the dialog.
	 */
	public static void showErrorMessage(String title, String message, String errorMessage) {
		Status status = new Status(IStatus.WARNING, "LormeBex", errorMessage);
		Shell shell = UiHelper.getActiveShell();
		ErrorDialog.openError(shell, title, message, status);		
	}
	
	// Names under which the other parts call the two helpers above.
	
	public static void logError(String title, String message, Throwable throwable, boolean writeToLog) {
		showErrorWithLog(title, message, throwable, writeToLog);
	}
	
	public static void showError(String title, String message, Throwable throwable, boolean writeToLog) {
		showErrorWithLog(title, message, throwable, writeToLog);
	}
	
	public static void showErrorDialog(String title, String message, Throwable throwable, boolean writeToLog) {
		showErrorWithLog(title, message, throwable, writeToLog);
	}
	
	public static void logError(String title, String message, String errorMessage) {
		showErrorMessage(title, message, errorMessage);
	}
	
	public static void showWarning(String title, String message, String errorMessage) {
		showErrorMessage(title, message, errorMessage);
	}
	
}
