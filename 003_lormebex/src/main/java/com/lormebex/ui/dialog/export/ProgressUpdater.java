/*
 * Carries one progress value and an optional message from the worker thread, applied on the UI
 * thread to the dialog's bar and label.
 */
package com.lormebex.ui.dialog.export;

class ProgressUpdater implements Runnable {
	final ExportDialog dialog;
	private final int progress; 
	private final boolean showText; 
	private final String text;
	
	ProgressUpdater(ExportDialog parentSite, int progrss, boolean text, String message) {
		this.dialog = parentSite;
		this.progress = progrss;
		this.showText = text;
		this.text = message;
	}
	
	public void run() {
		// Returns early only when both widgets are disposed.
		if (dialog.progressBar.isDisposed()==true && dialog.messageLabel2.isDisposed()) {
			return;
		}
		
		dialog.progressBar.setSelection( progress );
		if (showText)
			dialog.messageLabel2.setText(text);
	}
}
