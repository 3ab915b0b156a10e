/*
 * Modify listener that keeps the page's keyFilled flag in step with whether the key field has
 * text, and refreshes the wizard buttons when it changes.
 */
package com.lormebex.ui.registersafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class KeyFieldListener implements Listener {

	final RegisterThoughtSafePage page;
	
	KeyFieldListener(RegisterThoughtSafePage page) {
		this.page = page;
	}
	
	public void handleEvent(Event event) {
		if (event.widget == page.keyField) {
			if (page.keyField.getText().length() > 0) {
				// Refreshes only on the empty-to-filled step: typing "ab" refreshes at "a" but not
				// at "b"; clearing to empty always refreshes.
				if (!page.keyFilled) {
					page.keyFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			} else {
				page.keyFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
