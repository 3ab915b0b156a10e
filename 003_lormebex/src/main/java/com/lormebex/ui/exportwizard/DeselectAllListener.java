/*
 * Handles the deselect-all button of the export content page. It unchecks every item in the
 * thought tree, then recomputes completion so the page shows its no-selection error and the wizard
 * buttons update.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class DeselectAllListener implements SelectionListener {
    final ExportContentWizardPage page;

    DeselectAllListener(ExportContentWizardPage exportContentWizardPage) {
        this.page = exportContentWizardPage;
    }

    public void widgetSelected(SelectionEvent e) {
        page.treePanel.deselectAll();
        page.updateCompletion();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        // Nothing
    }
}
