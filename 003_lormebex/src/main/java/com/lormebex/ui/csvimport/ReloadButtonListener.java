/*
 * Makes the reload button ask the wizard page to reload its CSV data when the button is pressed.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ReloadButtonListener implements SelectionListener {

  private final CsvImportMappingWizardPage page;

  ReloadButtonListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  /**
   * A default selection does nothing here, so only a normal press reloads.
   */
  @Override
  public void widgetDefaultSelected(SelectionEvent event) {
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    // The page does the reload itself.
    page.reloadCsvData();
  }

}
