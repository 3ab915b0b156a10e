package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.mobilesync.MobileSyncDialog;
import com.lormebex.ui.dialogs.editor.PleaseCloseEditorsDialog;
import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.helper.ThoughtUiSync;
import com.lormebex.ui.helper.UiHelper;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener of the sync button. Asks the user to close open editors or to
 * confirm, then runs the sync and updates the displayed sync info.
 */
class SyncFolderListener extends SelectionAdapter {

	final PalmSyncPage page;

	/**
	 * Local constructor of the listener.
	 *
	 * @param page The parent preference page.
	 */
	SyncFolderListener(final PalmSyncPage page) {

		super();
		this.page = page;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {

		// if we have any open editors ask the user to close them first
		final List openers = ThoughtUiSync.getOpenEditorInputs();
		if (openers.size() > 0) {
			final PleaseCloseEditorsDialog dialog = new PleaseCloseEditorsDialog(UiHelper.getActiveShell(), openers);
			dialog.open();
		} else {
			// ask the user to confirm
			final MobileSyncDialog confirmDialog = new MobileSyncDialog(UiHelper.getActiveShell());

			// 0 is the OK button
			final int confirm = confirmDialog.open();
			if (confirm == 0) {
				MobileSync.refreshViews(false, false);

				// update the path displayed to the user - if set
				final String syncPath = this.page.getSyncPath();
				final String lastSync = this.page.getLastSyncDate();
				this.page.syncInfoGroup.setVisible(this.page.shouldShowSyncInfo());
				this.page.syncPathLabel.setText(syncPath);
				this.page.lastSyncLabel.setText(lastSync);
				this.page.syncInfoGroup.pack();
			}
		}
	}
}
