package com.lormebex.ui.newsafe;

import com.lormebex.ui.login.LoginWizard;
import com.lormebex.ui.login.LoginWizardDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseAndOpenListener extends SelectionAdapter {

	final NewThoughtSafeWizardDialog dialog;

	/**
	 * constructor
	 *
	 * @param dialog
	 */
	CloseAndOpenListener(NewThoughtSafeWizardDialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {

		// close the current dialog and open the login wizard dialog
		dialog.close();
		LoginWizard wizard = new LoginWizard();
		LoginWizardDialog loginDialog = new LoginWizardDialog(dialog.getShell(), wizard);
		loginDialog.open();
	}
}
