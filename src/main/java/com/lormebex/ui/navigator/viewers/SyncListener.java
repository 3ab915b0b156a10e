/*
 * When the sync button of the mobile navigator viewer is pressed, runs the command with the id
 * given at construction through the owner's handlerService, passing no trigger event.
 */
package com.lormebex.ui.navigator.viewers;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sync button of the mobile viewer: runs the mobile sync command.
 */
class SyncListener extends SelectionAdapter {

  final MobileNavigatorViewer owner;
  private final String commandId;

  SyncListener(MobileNavigatorViewer owner, String commandId) {
    this.owner = owner;
    this.commandId = commandId;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    try {
      owner.handlerService.executeCommand(commandId, null);
    } catch (Exception ex) {
      // Any failure of the command service is rethrown unchecked, keeping the command id in the
      // message and the original exception as its cause.
      throw new RuntimeException("command not found: " + commandId, ex); //$NON-NLS-1$
    }
  }
}
