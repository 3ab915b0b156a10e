/*
 * Forwards each event it receives to the create-thought dialog, which then re-evaluates whether
 * its OK button is enabled.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ThoughtNameModifyListener implements Listener {
	final CreateThoughtDialog dialog;

	ThoughtNameModifyListener(CreateThoughtDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		// determine if OK button should be activated
		dialog.updateOkButton();
	}
}
