/*
 * Reacts to a selection by asking the owning dialog to validate the entered credentials, then
 * records the outcome as true or false on the status label's data and refreshes the dialog's
 * buttons.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AutoLoginSelectionListener2 extends SelectionAdapter {
	final AutoLoginForThoughtSafeDialog dialog;

	AutoLoginSelectionListener2(AutoLoginForThoughtSafeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (dialog.validateCredentials()) {
			dialog.setMessage(Messages.AutoLoginForThoughtSafeDialog_5);
			dialog.statusLabel.setData(true);
			// On success both credential fields become read-only.
			dialog.passwordText.setEditable(false);
			dialog.userNameText.setEditable(false);
			dialog.updateButtons();
		} else {
			dialog.setMessage(Messages.AutoLoginForThoughtSafeDialog_6);
			dialog.statusLabel.setData(false);
			dialog.updateButtons();
		}
	}
}
