/*
 * Handles the select-all button of the export content page. It checks every item in the thought
 * tree at all levels, then recomputes completion so the error clears and the wizard buttons
 * update.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectAllListener implements SelectionListener {
    final ExportContentWizardPage page;

    SelectAllListener(ExportContentWizardPage exportContentWizardPage) {
        this.page = exportContentWizardPage;
    }

    public void widgetSelected(SelectionEvent e) {
        page.treePanel.selectAll();
        page.updateCompletion();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        // Nothing
    }
}
