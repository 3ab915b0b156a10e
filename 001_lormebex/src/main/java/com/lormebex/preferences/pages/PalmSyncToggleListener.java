package com.lormebex.preferences.pages;

import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Enables or disables Palm sync GUI based on the checkbox.
 *
 */
class PalmSyncToggleListener extends SelectionAdapter {
  final PalmSyncPage page;
  PalmSyncToggleListener(PalmSyncPage page) {
    this.page = page;
  }

  public void widgetSelected(SelectionEvent event) {
    if (page.palmSyncCheckbox.getSelection() && page.syncGroup != null) {
      // checkbox turned on but sync not allowed
      if (!page.palmSyncAllowed) {
        SorryDialog sorryDlg = new SorryDialog(page.getShell());
        sorryDlg.open();
        page.syncGroup.setEnabled(false);
        page.palmSyncCheckbox.setSelection(false);
      } else {
        page.syncGroup.setEnabled(true);
      }
    } else if (!page.palmSyncCheckbox.getSelection() && page.syncGroup != null) {
      // checkbox turned off
      page.syncGroup.setEnabled(false);
    }
  }
}
