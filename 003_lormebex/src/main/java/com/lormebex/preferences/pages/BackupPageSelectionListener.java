/*
 * Guards the enable-backup checkbox: checking it while the page's feature flag is off shows a
 * sorry dialog and unchecks the box again.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BackupPageSelectionListener extends SelectionAdapter {

    final BackupPage page;

	BackupPageSelectionListener(BackupPage outer) {
        page = outer;
    }

	@Override
    public void widgetSelected(SelectionEvent e) {
	    if (page.enableBackupCheckbox.getSelection() && !page.featureEnabled) {
	    	new SorryDialog(page.getShell()).open();
	    	page.enableBackupCheckbox.setSelection(false);
	    }
    }
}
