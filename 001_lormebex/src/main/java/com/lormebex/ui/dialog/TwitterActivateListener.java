/*
 * Recomputes the Twitter dialog's control state whenever the activation control it listens on is
 * selected.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class TwitterActivateListener implements SelectionListener {
  
  final TwitterAccountDialog dialog;
  
  TwitterActivateListener( TwitterAccountDialog dialog ) {
    this.dialog = dialog;
  }

  /**
   * Default selection, such as pressing Enter, is handled the same way as a normal selection.
   */
  public void widgetDefaultSelected( SelectionEvent event ) {
    dialog.updateControlState();
  }

  public void widgetSelected( SelectionEvent event ) {
    dialog.updateControlState();
  }

}
