/*
 * Copies the delimiter combo's selection into the wizard page's delimiter index whenever the
 * combo's text changes.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DelimiterComboListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  DelimiterComboListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    // A selection index of -1, meaning nothing is selected, is stored unchanged.
    page.delimiterIndex = page.delimiterCombo.getSelectionIndex();
  }

}
