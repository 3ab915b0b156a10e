package com.lormebex.preferences.pages;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.AccessDeniedDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThoughtSafesPageSelectionListener extends SelectionAdapter {

    final ThoughtSafesPage page;

	ThoughtSafesPageSelectionListener(ThoughtSafesPage outer) {
        page = outer;
    }

	@Override
    public void widgetSelected(SelectionEvent e) {
	    if (!LicenseChecker.isLicensed()) {
	    	new AccessDeniedDialog(page.getShell()).open();
	    } else {
	    	page.editSafe();
	    }
    }

}
