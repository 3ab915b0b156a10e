/*
 * Runs the export off the UI thread: posts an initial 10% update, then runs an ExportWorker inline
 * and logs any exception that escapes it.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;

class ExportThread extends Thread {	
	final ExportDialog dialog;
	
	ExportThread(ExportDialog parentSite) {
		super();
		this.dialog = parentSite;
	}
	
	@Override
	public void run() {
		try {
			dialog.updateProgress(10, Messages.ExportProgressDialog_1, true);
			new ExportWorker(this).run();
		}
		catch (Exception e) {
			LogHelper.logError("An export error is occurred!", e); //$NON-NLS-1$
		}
	}   
}
