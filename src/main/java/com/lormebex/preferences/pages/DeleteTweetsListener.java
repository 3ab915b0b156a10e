package com.lormebex.preferences.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Delete all imported tweets button of the Twitter preference page.
 */
class DeleteTweetsListener extends SelectionAdapter {

	final TwitterPage page;

	DeleteTweetsListener(TwitterPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.deleteAllTweets();
	}
}
