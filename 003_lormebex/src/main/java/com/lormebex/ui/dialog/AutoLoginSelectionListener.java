package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Listener for the auto login check box.
 * 
 */
class AutoLoginSelectionListener implements SelectionListener {

	/** Calling dialog. */
	final AutoLoginForThoughtSafeDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner calling dialog
	 */
	AutoLoginSelectionListener(AutoLoginForThoughtSafeDialog owner) {
		this.owner = owner;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		owner.updateState();
	}

	public void widgetSelected(SelectionEvent e) {
		owner.updateState();
	}
}
