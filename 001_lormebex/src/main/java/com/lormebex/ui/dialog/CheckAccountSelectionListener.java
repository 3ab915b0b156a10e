/*
 * Runs the account check on the Twitter dialog when its check button is selected and reports the
 * outcome.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener for check account button widget triggered event.
 */
@SuppressWarnings("restriction")
class CheckAccountSelectionListener extends SelectionAdapter {
  
  final TwitterAccountDialog dialog;
  
  CheckAccountSelectionListener( TwitterAccountDialog dialog ) {
    this.dialog = dialog;
  }
  
  @Override
  public void widgetSelected( SelectionEvent event ) {
    // The check result is shown as a status message and stored as Boolean data on the dialog's
    // warningLabel. updateButtonState runs in both branches after that data is set.
    if( dialog.checkAccount() ) {
      dialog.setStatusMessage( "Account data are correct." );
      dialog.warningLabel.setData(Boolean.TRUE);
      dialog.updateButtonState();
    } else {
      dialog.setStatusMessage( "Account data are wrong." );
      dialog.warningLabel.setData(Boolean.FALSE);
      dialog.updateButtonState();
    }
  }
}
