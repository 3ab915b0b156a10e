/*
 * Radio-button handler that stores the radio's selection in page.thoughtsSelected. When the radio
 * is selected, it marks the linked ids on the overview page, passing the rows and the number of
 * exported thoughts, which is 0 without content; otherwise it clears them. Nothing happens while
 * fileRadio is null, and the overview page is updated only when it exists.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ImportSelectionListener implements SelectionListener {
	final ImportSelectFileWizardPage page;

	ImportSelectionListener(ImportSelectFileWizardPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {
		if (page.fileRadio != null) {
			this.page.thoughtsSelected = page.fileRadio.getSelection();

			ImportContentOverviewWizardPage overviewPage2 = page.getOverviewPage();
			if (this.page.thoughtsSelected) {
				if (overviewPage2 != null) {
					int notesCount = 0;
					if (page.content != null && page.content.getExportThoughts() != null) {
						notesCount = page.content.getExportThoughts().size();
					}
					overviewPage2.markLinkedIds(page.rows, notesCount);
				}
			} else {
				if (overviewPage2 != null) {
					overviewPage2.clearLinkedIds();
				}
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// do nothing
	}
}
