package com.lormebex.ui.newsafe;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class HintFieldListener implements Listener {

	final NewThoughtSafeWizardPage page;

	/**
	 * constructor
	 *
	 * @param page
	 */
	HintFieldListener(NewThoughtSafeWizardPage page) {
		this.page = page;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// check the state of the page and update the ui
		if (event.widget == page.hintField) {

			// if the hint field was filled
			if (page.hintField.getText().length() > 0) {

				if (!page.hintFilled) {
					page.hintFilled = true;
					page.setPageComplete(page.isPageComplete());
					page.getWizard().getContainer().updateButtons();
				}
			}

			// the hint field is empty
			else {
				page.hintFilled = false;
				page.setPageComplete(page.isPageComplete());
				page.getWizard().getContainer().updateButtons();
			}
		}
	}
}
