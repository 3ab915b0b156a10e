/*
 * Stores the chosen thought type index and enables only the column combos that apply to that type.
 */
package com.lormebex.ui.csvimport;

import com.lormebex.data.model.ThoughtType;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ThoughtTypeListener implements ModifyListener {

  private final CsvImportMappingWizardPage page;

  ThoughtTypeListener(CsvImportMappingWizardPage csvImportMappingWizardPage) {
    super();
    this.page = csvImportMappingWizardPage;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    page.typeIndex = page.typeCombo.getSelectionIndex();

    // If any of the three combos is null, only the index is stored and no combo is enabled or
    // disabled.
    if (page.locationCombo != null && page.startDateCombo != null && page.endDateCombo != null) {
      // A location column applies only to EVENT, so every other type disables it.
      if (page.getSelectedType() != ThoughtType.EVENT) {
        page.locationCombo.setEnabled(false);
      } else {
        page.locationCombo.setEnabled(true);
      }

      // The date combos are turned off only for THOUGHT, and any other type keeps both start and
      // end dates.
      if (page.getSelectedType() == ThoughtType.THOUGHT) {
        page.startDateCombo.setEnabled(false);
      } else {
        page.startDateCombo.setEnabled(true);
      }

      if (page.getSelectedType() == ThoughtType.THOUGHT) {
        page.endDateCombo.setEnabled(false);
      } else {
        page.endDateCombo.setEnabled(true);
      }
    }

  }

}
