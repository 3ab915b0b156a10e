/*
 * Keeps the backup controls in step with the enable checkbox. Ticking it while the page's feature
 * flag is off shows an apology dialog and unticks it again. The spinner and folder button then
 * follow the checkbox's final state.
 */
package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles enablement of backup checkbox.
 *
 */
class BackupToggleListener extends SelectionAdapter {

  final BackupPage page;

  BackupToggleListener(BackupPage page) {
    this.page = page;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    if (page.enableBackupCheckbox.getSelection() && !page.featureEnabled) {
      SorryDialog sorryDlg = new SorryDialog(page.getShell());
      sorryDlg.open();
      page.enableBackupCheckbox.setSelection(false);
    }
    // Enablement is synced only once both controls exist; otherwise only the checkbox is
    // corrected.
    if (page.backupCountSpinner != null && page.chooseFolderButton != null) {
      page.backupCountSpinner.setEnabled(page.enableBackupCheckbox
        .getSelection());
      page.chooseFolderButton.setEnabled(page.enableBackupCheckbox
        .getSelection());
    }
  }
}
