package com.lormebex.ui.newsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NameFieldListener implements Listener {

	final NewThoughtSafeWizardPage page;

	/**
	 * constructor
	 *
	 * @param page
	 */
	NameFieldListener(NewThoughtSafeWizardPage page) {
		this.page = page;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// check the state of the page and update the ui
		if (event.widget == page.safeNameField) {

			// if the name field was filled
			if (page.safeNameField.getText().length() > 0) {

				if (!page.safeNameFilled) {
					page.safeNameFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			}

			// the name field is empty
			else {
				page.safeNameFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
