/*
 * Sets the format page's export format to XML when the XML radio is selected. Like the HTML
 * listener, it leaves page completion and the wizard buttons untouched.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class XmlFormatListener implements SelectionListener {
    final ExportFormatWizardPage page;

    XmlFormatListener(ExportFormatWizardPage exportFormatWizardPage) {
        this.page = exportFormatWizardPage;
    }

    public void widgetSelected(SelectionEvent e) {
        page.format = ExportFormat.XML;
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        // Nothing
    }
}
