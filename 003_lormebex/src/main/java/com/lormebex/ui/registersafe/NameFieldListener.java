/*
 * Modify listener that keeps the page's nameFilled flag in step with whether the name field has
 * text, and refreshes the wizard buttons when it changes.
 */
package com.lormebex.ui.registersafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NameFieldListener implements Listener {

	final RegisterThoughtSafePage page;
	
	NameFieldListener(RegisterThoughtSafePage page) {
		this.page = page;
	}
	
	public void handleEvent(Event event) {
		if (event.widget == page.nameField) {
			if (page.nameField.getText().length() > 0) {
				// Refreshes only on the empty-to-filled step: typing "ab" refreshes at "a" but not
				// at "b"; clearing to empty always refreshes.
				if (!page.nameFilled) {
					page.nameFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			} else {
				page.nameFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
