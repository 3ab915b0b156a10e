/*
 * Recomputes the export content page's completion after a double-click. It is registered after the
 * tree panel's own double-click listener, which toggles the node's check, so completion sees the
 * new state.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class ContentPageDoubleClickListener implements IDoubleClickListener {
    final ExportContentWizardPage page;

    ContentPageDoubleClickListener(ExportContentWizardPage exportContentWizardPage) {
        this.page = exportContentWizardPage;
    }

    public void doubleClick(DoubleClickEvent event) {
        page.updateCompletion();
    }
}
