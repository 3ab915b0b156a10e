package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for second field.
 * 
 */
class SecondFieldModifyListener implements Listener {

	/** Calling dialog. */
	final TwitterAccountDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	SecondFieldModifyListener(TwitterAccountDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.widget == owner.passwordText) {
			owner.updateButtons();
		}
	}
}
