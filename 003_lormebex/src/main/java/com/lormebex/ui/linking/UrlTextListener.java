/*
 * Modify listener for the URL field of LinkToWebWizardPage. It ignores other widgets and, on each
 * URL change, recomputes completion and refreshes the buttons once a page is shown.
 */
package com.lormebex.ui.linking;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UrlTextListener implements Listener {

	final LinkToWebWizardPage page;

	UrlTextListener(LinkToWebWizardPage page) {
		this.page = page;
	}

	public void handleEvent(Event event) {
		if (event.widget == page.urlText) {
			page.setPageComplete(page.isPageComplete());
			if (page.getWizard().getContainer().getCurrentPage() != null) {
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
