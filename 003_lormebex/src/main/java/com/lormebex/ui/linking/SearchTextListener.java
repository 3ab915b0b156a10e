/*
 * Modify listener for the link-text field. On each change it recomputes page completion and, once
 * the container shows a page, refreshes the wizard buttons.
 */
package com.lormebex.ui.linking;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SearchTextListener implements Listener {

	final LinkToExistThoughtWizardPage page;

	SearchTextListener(LinkToExistThoughtWizardPage page) {
		this.page = page;
	}

	public void handleEvent(Event event) {
		// Events from any other widget are ignored.
		if (event.widget == page.searchText) {
			page.setPageComplete(page.isPageComplete());
			if (page.getWizard().getContainer().getCurrentPage() != null) {
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
