/*
 * Recomputes the export content page's completion, and with it the error message and wizard
 * buttons, whenever a checkbox in the thought tree changes.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class ContentPageCheckListener implements ICheckStateListener {
    final ExportContentWizardPage page;

    ContentPageCheckListener(ExportContentWizardPage exportContentWizardPage) {
        this.page = exportContentWizardPage;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {
        page.updateCompletion();
    }
}
