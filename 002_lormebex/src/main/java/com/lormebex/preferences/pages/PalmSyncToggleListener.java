package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggle for the Palm sync checkbox. Enables the sync button when sync is
 * switched on and available; if it is not available a warning is shown and the
 * checkbox is switched off again.
 */
class PalmSyncToggleListener extends SelectionAdapter {

	final PalmSyncPage page;

	/**
	 * Local constructor of the listener.
	 *
	 * @param page The parent preference page.
	 */
	PalmSyncToggleListener(final PalmSyncPage page) {

		super();
		this.page = page;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {

		if (this.page.enableSyncButton.getSelection() && this.page.syncFolderButton != null) {

			// check whether the platform is eligible
			if (!this.page.mobileSyncAvailable) {
				// report this to the user
				final SorryDialog dialog = new SorryDialog(this.page.getShell());
				dialog.open();
				// switch off again
				this.page.syncFolderButton.setEnabled(false);
				this.page.enableSyncButton.setSelection(false);
			} else {
				// enable the sync button
				this.page.syncFolderButton.setEnabled(true);
			}
		} else if (!this.page.enableSyncButton.getSelection() && this.page.syncFolderButton != null) {
			// disable the sync button
			this.page.syncFolderButton.setEnabled(false);
		}
	}

}
