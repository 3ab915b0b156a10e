/*
 * Calls ThoughtDialog.updateOkButton on each modify event from the name field, keeping the OK
 * button and the empty-name error in step with the text.
 */
package com.lormebex.ui.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ThoughtTextListener implements Listener {
	
	final ThoughtDialog	dialog;
	
	
	ThoughtTextListener(ThoughtDialog dialog) {
		super();
		
		this.dialog		= dialog;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		dialog.updateOkButton();
	}

}
