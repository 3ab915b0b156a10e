package com.lormebex.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
   Listens for any user entry into the name field in the dialog.
**/
class DuplicateTextListener implements ModifyListener {
	final DuplicateDialog dialog;
	
	DuplicateTextListener(DuplicateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.updateErrorMessage();
	}
}
