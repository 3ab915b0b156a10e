/*
 * Sets the format page's export format to HTML when the HTML radio is selected. It does not
 * refresh page completion or the wizard buttons.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class HtmlFormatListener implements SelectionListener {
    final ExportFormatWizardPage page;

    HtmlFormatListener(ExportFormatWizardPage exportFormatWizardPage) {
        this.page = exportFormatWizardPage;
    }

    public void widgetSelected(SelectionEvent e) {
        page.format = ExportFormat.HTML;
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        // Nothing
    }
}
