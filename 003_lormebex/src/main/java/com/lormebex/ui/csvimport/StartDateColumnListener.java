/*
 * Copies the start date combo's selection into the wizard page's start date index whenever the
 * combo's text changes.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class StartDateColumnListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  StartDateColumnListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    // A selection index of -1, meaning nothing is selected, is stored unchanged.
    page.startDateIndex = page.startDateCombo.getSelectionIndex();
  }

}
