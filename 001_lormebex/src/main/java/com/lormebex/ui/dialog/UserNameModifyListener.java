/*
 * Refreshes the Twitter dialog's button state whenever its user-name field sends an event to this
 * listener.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UserNameModifyListener implements Listener {
  
  final TwitterAccountDialog dialog;
  
  UserNameModifyListener( TwitterAccountDialog dialog ) {
    this.dialog = dialog;
  }

  public void handleEvent( Event event ) {
    // Events from any widget other than the dialog's userNameText are ignored.
    if( event.widget == dialog.userNameText ) {
      dialog.updateButtonState();
    }
  }

}
