/*
 * Selection listener that passes a click on the remove button to removeSafe of the thought safes
 * page it was built with.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Remove button of the thought safes page.
 */
class ThirdButtonListener extends SelectionAdapter {

	final ThoughtSafesPage page;

	ThirdButtonListener(ThoughtSafesPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.removeSafe();
	}
}
