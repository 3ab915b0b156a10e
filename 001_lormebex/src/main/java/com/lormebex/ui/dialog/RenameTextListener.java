/*
 * Forwards every event it receives to the dialog's validateName, so each change to the name field
 * is checked again.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener to validate on change
 */
class RenameTextListener implements Listener {

    final RenameDialog dialog;

    RenameTextListener(RenameDialog dialog) {
        this.dialog = dialog;
    }

    public void handleEvent(Event event) {

        this.dialog.validateName();
    }
}
