/*
 * Refreshes the Twitter dialog's button state whenever its password field sends an event to this
 * listener.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PasswordModifyListener implements Listener {
  
  final TwitterAccountDialog dialog;
  
  PasswordModifyListener( TwitterAccountDialog dialog ) {
    this.dialog = dialog;
  }
  
  public void handleEvent( Event event ) {
    // Events from any widget other than the dialog's passwordText are ignored.
    if( event.widget == dialog.passwordText ) {
      dialog.updateButtonState();
    }
  }

}
