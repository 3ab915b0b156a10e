/*
 * Posted to the UI thread by TweetImportThread when an import begins; it disables the owning
 * dialog's OK button and relabels its start button.
 */
package com.lormebex.ui.dialog;

/** Disables button. */
class ImportStatusUpdater implements Runnable {

	/** The parent thread. */
	final TweetImportThread importThread;

	ImportStatusUpdater(TweetImportThread importThread) {
		this.importThread = importThread;
	}

	public void run() {
		// disable import button
		if (importThread.owner.startButton.isDisposed())
			return;

		// Reached only while the start button still exists, so a closed dialog turns the task into
		// a no-op.
		importThread.owner.disableImport();
		importThread.owner.startButton.setText("Download tweets - Please wait...");
	}
}
