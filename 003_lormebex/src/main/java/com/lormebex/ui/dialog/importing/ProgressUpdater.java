/*
 * Runnable that applies one progress step on the display thread: it sets the bar's selection and,
 * when showText is true, replaces the status label's text.
 */
package com.lormebex.ui.dialog.importing;

class ProgressUpdater implements Runnable 
{
    private final boolean showText;
    private final String text;
    private final int progress;

	final ImportProgressDialog dialog;
	ProgressUpdater(ImportProgressDialog dialog, boolean showText,
            String text, int progress)
	{
		this.dialog = dialog;
        this.showText = showText;
        this.text = text;
        this.progress = progress;
	}

	public void run() 
	{
		// Returns early only when both widgets are disposed.
		if(dialog.progressBar.isDisposed() && dialog.statusLabel.isDisposed())
		{
			return;
		}
		
		if(showText)
		{
			dialog.statusLabel.setText(text);
		}
		dialog.progressBar.setSelection(progress);
	}
}
