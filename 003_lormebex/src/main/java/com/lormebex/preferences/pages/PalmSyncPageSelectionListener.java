/*
 * Keeps the sync-now button's enabled state in step with the enable-sync checkbox.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PalmSyncPageSelectionListener extends SelectionAdapter {

    final PalmSyncPage page;

	PalmSyncPageSelectionListener(PalmSyncPage outer) {
        page = outer;
    }

	@Override
    public void widgetSelected(SelectionEvent e) {
	    // Nothing changes when the page has no sync-now button. Checking the box without sync
	    // support shows a sorry dialog and turns both the checkbox and the button off again.
	    if (page.syncEnableCheckbox.getSelection() && page.syncNowButton != null) {
	        if (!page.syncSupported) {
	            new SorryDialog(page.getShell()).open();;
	            page.syncNowButton.setEnabled(false);
	            page.syncEnableCheckbox.setSelection(false);
	        } else {
	            page.syncNowButton.setEnabled(true);
	        }
	    } else if (!page.syncEnableCheckbox.getSelection() && page.syncNowButton != null) {
	        page.syncNowButton.setEnabled(false);
	    }
    }
}
