package com.lormebex.attachments;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.WarningAttachmentDialog;

import org.eclipse.swt.widgets.Shell;

/**
 *
 * Helper class for notifying about the attachment exists.
 * 
 *
 */
class AttachmentExistsNotifier implements Runnable {

	/**
	 * The Shell.
	 */
	private final Shell shell;

	/**
	 * The file name.
	 */
	private final String fileName;

	/**
	 * Constructor.
	 * 
	 * @param shell
	 *            The Shell in which dialogs will be opened.
	 * @param fileName
	 *            The name of the file.
	 */
	AttachmentExistsNotifier(final Shell shell, final String fileName) {
		this.shell = shell;
		this.fileName = fileName;
	}

	/**
	 * Open dialog notifying user that the attachment already exists.
	 */
	public void run() {
		final WarningAttachmentDialog dialog = new WarningAttachmentDialog(shell, Messages.AddAttachmentJob_2
				+ fileName);
		dialog.open();
	}
}
