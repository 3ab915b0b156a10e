package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Updates the buttons of the thought safes page when another safe is selected in the table.
 */
class TableSelectionListener extends SelectionAdapter {

	final ThoughtSafesPage page;

	TableSelectionListener(ThoughtSafesPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Both are recomputed on every selection change, and the remove button is handled on its
		// own.
		page.updateButtonStates();
		page.updateRemoveButtonState();
	}
}
