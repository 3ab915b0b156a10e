/*
 * Copies the location combo's selection into the wizard page's location index whenever the combo's
 * text changes.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class LocationColumnListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  LocationColumnListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    // A selection index of -1, meaning nothing is selected, is stored unchanged.
    page.locationIndex = page.locationCombo.getSelectionIndex();
  }

}
