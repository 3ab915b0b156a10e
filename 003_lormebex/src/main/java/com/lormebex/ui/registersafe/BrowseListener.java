/*
 * Opens a file dialog filtered to *.db files, starting from the current path text, and records on
 * the RegisterThoughtSafePage whether a file was picked.
 */
package com.lormebex.ui.registersafe;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

class BrowseListener extends SelectionAdapter {
	final RegisterThoughtSafePage page;
	
	BrowseListener(RegisterThoughtSafePage page) {
		this.page = page;
	}
	public void widgetSelected(SelectionEvent evt) {
		String[] filterExt = { "*.db" }; //$NON-NLS-1$
		FileDialog dialog = new FileDialog(page.getShell());
		dialog.setFilterPath(page.pathField.getText());
		dialog.setFilterExtensions(filterExt);
		dialog.setFilterIndex(0);
		dialog.setText(Messages.RegisterThoughtSafeWizardPage_4);
		String result = dialog.open();
		// On OK the chosen path becomes the field's text and tooltip; the read-only field gets its
		// text only this way.
		if (result != null) {
			page.pathSelected = true;
			page.pathField.setText(result);
			page.pathField.setToolTipText(result);
			page.setPageComplete(page.isPageComplete());
			// setPageComplete followed by an explicit updateButtons makes the Finish button follow
			// the new flag at once.
			page.getWizard().getContainer().updateButtons();
		} else {
			// Cancelling clears pathSelected even if a path was chosen earlier: the old text
			// stays, but the page is incomplete until a file is chosen again.
			page.pathSelected = false;
			page.setPageComplete(page.isPageComplete());
			page.getWizard().getContainer().updateButtons();
		}
	}
}
