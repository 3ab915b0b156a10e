package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for second field.
 * 
 */
class SecondFieldModifyListener implements Listener {

	/** Calling dialog. */
	final AccountVerifyDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	SecondFieldModifyListener(AccountVerifyDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (event.widget == owner.passwordText) {
			owner.updateButtons();
		}
	}
}
