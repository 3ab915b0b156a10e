/*
 * Runnable that opens a warning dialog on the given shell, whose text is a fixed message prefix
 * followed by the detail passed in; as SWT code, run must execute on the display thread.
 */
package com.lormebex.attachments;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.WarningAttachmentDialog;

import org.eclipse.swt.widgets.Shell;

class OpenAddAttachmentDialog implements Runnable {

	final AddAttachmentJob outer;
	private final Shell shell;
	private final String message;

	OpenAddAttachmentDialog(AddAttachmentJob outer, Shell shell, String message) {
		this.outer = outer;
		this.shell = shell;
		this.message = message;
	}

	public void run() {
		new WarningAttachmentDialog(shell,
				Messages.AddAttachmentJob_2
						+ message).open();
	}
}
