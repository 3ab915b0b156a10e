/*
 * Selection listener that passes a click on the configure account button to configureTwitter of
 * the Twitter page it was built with.
 */
package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Configure account button of the Twitter preference page.
 */
class ConfigureAccountListener extends SelectionAdapter {

	final TwitterPage page;

	ConfigureAccountListener(TwitterPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.configureTwitter();
	}
}
