package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for the password field.
 * 
 */
class AutoLoginSecondFieldListener implements Listener {

	/** Calling dialog. */
	final AutoLoginForThoughtSafeDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	AutoLoginSecondFieldListener(AutoLoginForThoughtSafeDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.widget == owner.passwordText) {
			owner.updateButtons();
		}
	}
}
