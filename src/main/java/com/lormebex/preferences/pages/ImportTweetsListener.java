package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Import tweets button of the Twitter preference page.
 */
class ImportTweetsListener extends SelectionAdapter {

	final TwitterPage page;

	ImportTweetsListener(TwitterPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.importTweets();
	}
}
