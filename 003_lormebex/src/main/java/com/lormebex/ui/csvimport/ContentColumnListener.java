/*
 * Copies the content combo's selection into the wizard page's content index whenever the combo's
 * text changes.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ContentColumnListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  ContentColumnListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    // SWT reports -1 when no item is selected, and that value is stored unchanged.
    page.contentIndex = page.contentCombo.getSelectionIndex();
    
  }

}
