package com.lormebex.preferences.pages;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * A double click on a thought safe of the table edits it, like the edit button (not for a missing
 * safe, whose edit button is disabled).
 */
class TableMouseListener extends MouseAdapter {

	final ThoughtSafesPage page;

	TableMouseListener(ThoughtSafesPage page) {
		this.page = page;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		if (!page.isHighlighted()) {
			if (!LicenseChecker.isLicensed()) {
				new SorryDialog(page.getShell()).open();
			} else {
				page.editSafe();
			}
		}
	}
}
