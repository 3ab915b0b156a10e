package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Selection listener that updates the state of the dialog.
 * 
 */
class DialogSelectionListener implements SelectionListener {

	/** Calling dialog. */
	final TwitterAccountDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	DialogSelectionListener(TwitterAccountDialog owner) {
		this.owner = owner;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		owner.updateState();
	}

	public void widgetSelected(SelectionEvent e) {
		owner.updateState();
	}
}
