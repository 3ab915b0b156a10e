/*
 * Runnable that, run on the display thread, relabels the import dialog's Cancel button and reveals
 * its hidden Open button, stopping early if either button is missing or already disposed.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

class ButtonStateUpdater implements Runnable 
{
	final ImportWorker worker;
	ButtonStateUpdater(ImportWorker importWorker)
	{
		this.worker = importWorker;
	}

	public void run() 
	{
		Button cancelBtn = worker.thread.dialog.getButton(IDialogConstants.CANCEL_ID);
		if (cancelBtn == null || cancelBtn.isDisposed())
			return;
		cancelBtn.setText(Messages.MobileSyncDialog_15);
		Button openBtn = worker.thread.dialog.getButton(IDialogConstants.OPEN_ID);
		if (openBtn == null || openBtn.isDisposed())
			return;
		openBtn.setVisible(true);
	}
}
