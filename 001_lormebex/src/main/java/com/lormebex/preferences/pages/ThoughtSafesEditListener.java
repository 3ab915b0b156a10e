/*
 * Puts editing of thought safes behind a license check: unlicensed users get an apology dialog,
 * and licensed ones start the page's edit routine.
 */
package com.lormebex.preferences.pages;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles editing of thought safes.
 *
 */
class ThoughtSafesEditListener extends SelectionAdapter {

  final ThoughtSafesPage page;

  ThoughtSafesEditListener(ThoughtSafesPage page) {
    this.page = page;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    if (!LicenseChecker.isLicensed()) {
      SorryDialog dlg = new SorryDialog(page.getShell());
      // The dialog is the whole response here; the page is never asked to edit.
      dlg.open();
    }
    else {
      page.edit();
    }
  }
}
