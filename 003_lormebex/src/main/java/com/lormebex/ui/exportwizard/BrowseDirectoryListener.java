/*
 * Handles the browse button of the export format page. It opens a directory chooser that starts at
 * the path already in the field or, when that is blank, at the last export path. It copies the
 * chosen directory into the field and its tooltip, then refreshes page completion and the wizard
 * buttons.
 */
package com.lormebex.ui.exportwizard;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class BrowseDirectoryListener extends SelectionAdapter {
    final ExportFormatWizardPage page;

    BrowseDirectoryListener(ExportFormatWizardPage exportFormatWizardPage) {
        this.page = exportFormatWizardPage;
    }

    public void widgetSelected(SelectionEvent e) {
        DirectoryDialog fileDialog = new DirectoryDialog(page.getShell());
        String filterPath = page.pathText.getText();
        if (filterPath == null || filterPath.equals("")) { //$NON-NLS-1$
            filterPath = page.getLastExportPath();
        }
        fileDialog.setFilterPath(filterPath);
        fileDialog.setText(Messages.ExportFormatWizardPage_3);
        fileDialog.setMessage(Messages.ExportFormatWizardPage_4);
        String path = fileDialog.open();
        // open returns null on cancel, so the field keeps its previous value, but completion is
        // still rechecked below.
        if (path != null) {
            page.pathText.setText(path);
            page.pathText.setToolTipText(path);
        }
        page.setPageComplete(page.isPageComplete());
        page.getWizard().getContainer().updateButtons();
    }
}
