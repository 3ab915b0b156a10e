package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for the button that verifies the account data.
 * 
 */
class AccountVerifyAdapter extends SelectionAdapter {

	/** Calling dialog. */
	final TwitterAccountDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	AccountVerifyAdapter(TwitterAccountDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		// verify account
		if (owner.validateCredentials()) {
			// set message
			owner.setMessage("Account data are correct.");
                        // set status
			owner.statusLabel.setData(Boolean.TRUE);
                        // update UI
			owner.updateButtons();
		} else {
			// set error message
			owner.setMessage("Account data are wrong.");
                        // set status
			owner.statusLabel.setData(Boolean.FALSE);
                        // update UI
			owner.updateButtons();
		}
	}
}
