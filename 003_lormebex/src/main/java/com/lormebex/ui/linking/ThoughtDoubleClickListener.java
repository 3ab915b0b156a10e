/*
 * Double-click listener on the thought tree. It recomputes completion, which reads the Thought
 * stored on linkedThoughtText, and refreshes the wizard buttons when the container has a current
 * page.
 */
package com.lormebex.ui.linking;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class ThoughtDoubleClickListener implements IDoubleClickListener {

	final LinkToExistThoughtWizardPage page;

	ThoughtDoubleClickListener(LinkToExistThoughtWizardPage page) {
		this.page = page;
	}

	public void doubleClick(DoubleClickEvent event) {
		// the selection may have completed the page
		page.setPageComplete(page.isPageComplete());
		if (page.getWizard().getContainer().getCurrentPage() != null) {
			page.getWizard().getContainer().updateButtons();
		}
	}
}
