package com.lormebex.ui.newsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordFieldListener implements Listener {

	final NewThoughtSafeWizardPage page;

	/**
	 * constructor
	 *
	 * @param page
	 */
	PasswordFieldListener(NewThoughtSafeWizardPage page) {
		this.page = page;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// check the state of the page and update the ui
		if (event.widget == page.passwordField) {

			// if the password field was filled
			if (page.passwordField.getText().length() > 0) {

				if (!page.passwordFilled) {
					page.passwordFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			}

			// the password field is empty
			else {
				page.passwordFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
