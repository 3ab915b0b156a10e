package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for the user name field.
 * 
 */
class AutoLoginFirstFieldListener implements Listener {

	/** Calling dialog. */
	final AutoLoginForThoughtSafeDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	AutoLoginFirstFieldListener(AutoLoginForThoughtSafeDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.widget == owner.userNameText) {
			owner.updateButtons();
		}
	}
}
