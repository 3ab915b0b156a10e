package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.ui.exportwizard.ExportFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

/**
 * Queued with asyncExec after the export ends. It reads the dialog's format and failed flag, so it
 * is posted only once both are final.
 */
class ButtonUpdater implements Runnable {
	final ExportWorker worker;
	
	ButtonUpdater(ExportWorker parentSite) {
		this.worker = parentSite;
	}
	
	public void run() {
		// Relabel the cancel button once the export is done
		Button closeButton = worker.thread.dialog.getButton(IDialogConstants.CANCEL_ID);
		if (closeButton != null && !closeButton.isDisposed() )  {
			closeButton.setText(Messages.MobileSyncDialog_15);
		}
		else {
			return;
		}
		
		// Make it possible to launch the exported HTML site using default web browser
		if (worker.thread.dialog.format == ExportFormat.HTML && !worker.thread.dialog.failed) {
			Button viewButton = worker.thread.dialog.getButton(IDialogConstants.OPEN_ID);
			if (viewButton != null && !viewButton.isDisposed()) {
				viewButton.setVisible(true);
			}
			else {
				return;
			}
		}
	}
}
