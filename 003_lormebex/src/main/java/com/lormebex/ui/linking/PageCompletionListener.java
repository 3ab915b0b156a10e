/*
 * Listener that reacts only to events from a LinkToWebWizardPage's title field: it re-applies the
 * page's completion state and refreshes the container buttons.
 */
package com.lormebex.ui.linking;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PageCompletionListener implements Listener {
	
	final LinkToWebWizardPage page;
	
	PageCompletionListener(LinkToWebWizardPage page) {
		this.page = page;
	}
	
	@Override
	public void handleEvent(final Event event) {
		if(event.widget == page.titleText) {			
			page.setPageComplete(page.isPageComplete());
			// updateButtons is skipped while the container has no current page yet.
			if(page.getWizard().getContainer().getCurrentPage() != null) {
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
