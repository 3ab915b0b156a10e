/*
 * Guards the type combo of the create-thought dialog: while that dialog is not unlocked, any
 * selection opens a sorry dialog and then resets the combo to its first entry.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ThoughtTypeSelectionListener implements SelectionListener {
	final CreateThoughtDialog dialog;

	ThoughtTypeSelectionListener(CreateThoughtDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// determine if full features are available
		if (!dialog.unlocked) {
			(new SorryDialog(dialog.getShell())).open();
			dialog.typeCombo.select(0);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
