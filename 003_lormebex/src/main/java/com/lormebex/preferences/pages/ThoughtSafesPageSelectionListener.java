/*
 * Lets safe editing start only when the license check passes. An unlicensed install gets the sorry
 * dialog instead, and the page is left untouched.
 */
package com.lormebex.preferences.pages;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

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
	    	new SorryDialog(page.getShell()).open();
	    } else {
	    	page.editSafe();
	    }
    }

}
