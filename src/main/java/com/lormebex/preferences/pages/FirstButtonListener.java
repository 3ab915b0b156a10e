/*
 * Selection listener that passes a click on the rename button to renameSafe of the thought safes
 * page it was built with.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Rename button of the thought safes page.
 */
class FirstButtonListener extends SelectionAdapter {

	final ThoughtSafesPage page;

	FirstButtonListener(ThoughtSafesPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.renameSafe();
	}
}
