/*
 * Handles the browse button of the import file page. It opens a file dialog that starts in the
 * page's current path or, if that is empty, in the last import path. It then loads the chosen file
 * under a busy cursor through ImportFileLoader and refreshes the wizard buttons.
 */
package com.lormebex.ui.csvimport;

import com.lormebex.Messages;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Launch file selection dialog
 */
class BrowseFileListener extends SelectionAdapter {

	final ImportSelectFileWizardPage page;

	BrowseFileListener(ImportSelectFileWizardPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {
		FileDialog dialog = new FileDialog(page.getShell());
		String origPath = page.pathText.getText();
		// Falls back to getLastImportPath, which yields "" when no path is stored or the stored
		// path no longer exists.
		if (origPath == null || origPath.equals("")) {
			origPath = page.getLastImportPath();
		}
		dialog.setFilterPath(origPath);
		dialog.setFilterExtensions(new String[] { "*.*", "*.xml", "*.csv",
				"*.txt" });
		dialog.setText(Messages.ImportSelectFileWizardPage_1);
		final String newPath = dialog.open();
		// dialog.open returns null on cancel, so nothing is loaded, but the buttons below are
		// still refreshed.
		if (newPath != null) {
			BusyIndicator.showWhile(Display.getDefault(),
					new ImportFileLoader(this, newPath));
		}
		// state of the wizard buttons may have changed
		page.setPageComplete(page.isPageComplete());
		page.getWizard().getContainer().updateButtons();
	}
}
