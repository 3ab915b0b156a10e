/*
 * Forwards every edit of the duplicate dialog's name field to DuplicateDialog.validateName, so the
 * empty-name error updates as the user types.
 */
package com.lormebex.ui.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DuplicateTextListener implements ModifyListener {
	
	final DuplicateDialog		dialog;
	
	DuplicateTextListener(DuplicateDialog duplicateDialog) {
		this.dialog	= duplicateDialog;
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		dialog.validateName();
	}

}
