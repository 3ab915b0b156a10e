/*
 * When the sync button is pressed, runs the command whose id was given at construction through the
 * owner's handler service, passing no trigger event.
 */
package com.lormebex.ui.navigator.viewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sync button of the mobile viewer: runs the mobile sync command.
 */
class SyncSelectionHandler extends SelectionAdapter {

    final MobileThoughtViewer owner;
    private final String commandId;

    SyncSelectionHandler(MobileThoughtViewer owner, String commandId) {
        this.owner = owner;
        this.commandId = commandId;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        try {
            owner.getHandlerService().executeCommand(commandId, null);
        } catch (Exception ex) {
            // Any exception from executeCommand, whatever its cause, is rethrown unchecked with
            // the command id and the original exception as its cause.
            throw new RuntimeException("command not found: " + commandId, ex); //$NON-NLS-1$
        }
    }
}
