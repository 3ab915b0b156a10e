/*
 * Runs a mobile sync from the Palm sync preferences page when its button is pressed. If mobile
 * thought editors are open, the sync is blocked by a dialog that lists them. Otherwise a sync
 * dialog is shown. On OK, the sync starts and the page's sync path, last sync date and sync group
 * visibility are read again and redisplayed.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.mobilesync.MobileSyncDialog;
import com.lormebex.ui.dialog.mobilesync.PleaseCloseEditorsDialog;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PalmSyncImportListener extends SelectionAdapter {

    final PalmSyncPage page;

	PalmSyncImportListener(PalmSyncPage outer) {
        page = outer;
    }

	@Override
    public void widgetSelected(SelectionEvent e) {
        List thoughtEditors = ThoughtViewSync.getMobileThoughtEditorInputs();
        if (thoughtEditors.size() > 0) {
            new PleaseCloseEditorsDialog(UiHelper.getActiveShell(), thoughtEditors).open();
        } else {
            MobileSyncDialog dialog = new MobileSyncDialog(UiHelper.getActiveShell());
            if (dialog.open() == Window.OK) {
	            MobileSync.startSync(false, false);
	            String syncPath = page.getSyncPath();
	            String lastSyncDate = page.getLastSyncDate();
	            page.syncGroup.setVisible(page.hasSyncInfo());
	            page.syncPathLabel.setText(syncPath);
	            page.lastSyncDateLabel.setText(lastSyncDate);
	            // Packing the group again lets its size follow the new label texts.
	            page.syncGroup.pack();
            }
        }
    }
}
