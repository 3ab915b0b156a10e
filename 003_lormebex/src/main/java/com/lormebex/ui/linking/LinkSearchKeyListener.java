/*
 * Key listener on the linked-thought field. After each key release it clears the stored thought if
 * the typed text no longer equals that thought's title, then rechecks completion and the buttons.
 * It also filters the thought tree by the typed text and expands it.
 */
package com.lormebex.ui.linking;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class LinkSearchKeyListener implements KeyListener {

	final LinkToExistThoughtWizardPage page;

	LinkSearchKeyListener(LinkToExistThoughtWizardPage page) {
		this.page = page;
	}

	public void keyPressed(KeyEvent e) {
		// nothing to do in this case
	}

	public void keyReleased(KeyEvent e) {

		String selectedTitle = page.getSelectedTitle();

		// text no longer matches the selected thought: drop the selection
		if (page.linkedThoughtText != null
				&& page.linkedThoughtText.getData() != null
				&& !page.linkedThoughtText.getText().equals(selectedTitle)) {
			page.linkedThoughtText.setData(null);
			page.setPageComplete(page.isPageComplete());
			// Buttons are refreshed only once the container shows a page.
			if (page.getWizard().getContainer().getCurrentPage() != null) {
				page.getWizard().getContainer().updateButtons();
			}
		}
		// thoughtTree stays null when tree creation failed in createControl, so filtering is
		// skipped then.
		if (page.thoughtTree != null && page.linkedThoughtText != null) {
			page.thoughtFilter.setFilterText(page.linkedThoughtText.getText());
			page.thoughtTree.refresh();
			page.thoughtTree.expandAll();
		}
	}

}
