package com.lormebex.ui.newsafe;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class BrowseDirectoryListener extends SelectionAdapter {

	final NewThoughtSafeWizardPage page;

	/**
	 * constructor
	 *
	 * @param page
	 */
	BrowseDirectoryListener(NewThoughtSafeWizardPage page) {
		this.page = page;
	}

	/**
	 * Opens a directory dialog and stores the selected path in the page.
	 */

	@Override
	public void widgetSelected(SelectionEvent e) {

		// open dialog to select a directory
		DirectoryDialog dialog = new DirectoryDialog(page.getShell());
		dialog.setFilterPath(page.pathField.getText());
		dialog.setText(Messages.NewThoughtSafeWizardPage_4);
		dialog.setMessage(Messages.NewThoughtSafeWizardPage_5);
		String selected = dialog.open();

		// if a path was selected,
		if (selected != null) {
			page.pathField.setText(selected);
			page.pathField.setToolTipText(selected);
			page.pathSelected = true;
			page.setPageComplete(page.isPageComplete());
			page.getWizard().getContainer().updateButtons();
		}
		else {
			page.pathField.setText(""); //$NON-NLS-1$
			page.pathField.setToolTipText(""); //$NON-NLS-1$
			page.pathSelected = false;
			page.setPageComplete(page.isPageComplete());
			page.getWizard().getContainer().updateButtons();
		}
	}
}
