package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for first field.
 * 
 */
class FirstFieldModifyListener implements Listener {

	/** Calling dialog. */
	final TwitterAccountDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	FirstFieldModifyListener(TwitterAccountDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.widget == owner.userNameText) {
			owner.updateButtons();
		}
	}
}
