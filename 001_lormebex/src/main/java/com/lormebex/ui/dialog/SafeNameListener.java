package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SafeNameListener implements Listener {

	/** The dialog. */
	final EditThoughtSafeDialog dialog;

	/**
	 * Create new listener.
	 * 
	 * @param dialog
	 *            The dialog.
	 */
	SafeNameListener(EditThoughtSafeDialog dialog) {
		this.dialog = dialog;
	}

	public void handleEvent(Event event) {
		if (event.widget == dialog.nameText) {
			dialog.updateOkButton();
		}
	}
}
