/*
 * Copies the quote combo's selection into the wizard page's quote index whenever the combo's text
 * changes.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class QuoteComboListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  QuoteComboListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    // A selection index of -1, meaning nothing is selected, is stored unchanged.
    page.quoteIndex = page.quoteCombo.getSelectionIndex();
  }

}
