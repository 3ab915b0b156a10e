/*
 * Stores the chosen title column and raises or clears the header-required error on the page, then
 * has the page refresh its state.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TitleColumnListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  TitleColumnListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    page.titleIndex = page.titleCombo.getSelectionIndex();
    // Index 0 counts as no title column.
    if(page.titleIndex == 0) {
      // A different error already on the page is kept, not overwritten.
      if(page.getErrorMessage() == null) {
        page.setErrorMessage(CsvImportMappingWizardPage.headerRequiredMessage);
      }
    } else if(page.getErrorMessage() != null
        && page.getErrorMessage().equals(CsvImportMappingWizardPage.headerRequiredMessage)) {
      // Clears only its own message, leaving any other error in place.
      page.setErrorMessage(null);
    }
    // Runs after the error message changes so the page state reflects it.
    page.updatePageState();

  }

}
