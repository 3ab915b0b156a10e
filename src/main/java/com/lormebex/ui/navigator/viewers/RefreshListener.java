package com.lormebex.ui.navigator.viewers;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the refresh command of a navigator shelf when its refresh button is pressed.
 */
class RefreshListener extends SelectionAdapter {

  private final String refreshCommand;

  final ShelfNavigatorViewer viewer;

  RefreshListener(ShelfNavigatorViewer viewer, String refreshCommand) {
    this.viewer = viewer;
    this.refreshCommand = refreshCommand;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    try {
      if (refreshCommand != null) {
        viewer.handlerService.executeCommand(refreshCommand, null);
      }
    } catch (Exception ex) {
      throw new RuntimeException("refresh command not found"); //$NON-NLS-1$
    }
  }
}
