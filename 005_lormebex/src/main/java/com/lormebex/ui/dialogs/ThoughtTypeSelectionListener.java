/*
 * Guards the type combo of ThoughtDialog: for unlicensed users, each selection event opens
 * SorryDialog and resets the combo to index 0, the first type listed.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.SorryDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ThoughtTypeSelectionListener implements SelectionListener {

	final ThoughtDialog	dialog;
	
	ThoughtTypeSelectionListener(ThoughtDialog thoughtDialog) {
		this.dialog	= thoughtDialog;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		if (!dialog.paidLicense) {
			new SorryDialog(dialog.getShell()).open();
			// Index 0 is THOUGHT in getTypeNames; the reset also runs when THOUGHT itself was
			// picked.
			dialog.typeCombo.select(0);
		}
	}
}
