/*
 * Modify listener that keeps the page's passwordFilled flag in step with whether the password
 * field has text, and refreshes the wizard buttons when it changes.
 */
package com.lormebex.ui.registersafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordFieldListener implements Listener {

	final RegisterThoughtSafePage page;
	
	PasswordFieldListener(RegisterThoughtSafePage page) {
		this.page = page;
	}
	
	public void handleEvent(Event event) {
		if (event.widget == page.passwordField) {
			if (page.passwordField.getText().length() > 0) {
				// Refreshes only on the empty-to-filled step: typing "ab" refreshes at "a" but not
				// at "b"; clearing to empty always refreshes.
				if (!page.passwordFilled) {
					page.passwordFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			} else {
				page.passwordFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
