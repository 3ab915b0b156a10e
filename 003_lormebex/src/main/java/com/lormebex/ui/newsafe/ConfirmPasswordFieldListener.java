package com.lormebex.ui.newsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ConfirmPasswordFieldListener implements Listener {

	final NewThoughtSafeWizardPage page;

	/**
	 * constructor
	 *
	 * @param page
	 */
	ConfirmPasswordFieldListener(NewThoughtSafeWizardPage page) {
		this.page = page;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// check the state of the page and update the ui
		if (event.widget == page.confirmPasswordField) {

			// if the confirm password field was filled
			if (page.confirmPasswordField.getText().length() > 0) {

				if (!page.confirmPasswordFilled) {
					page.confirmPasswordFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			}

			// the confirm password field is empty
			else {
				page.confirmPasswordFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
