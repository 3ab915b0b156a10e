/*
 * Runs on the UI thread when a sync ends: it re-enables OK under a new label and disables Cancel.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

/**
 * Re-enable the ok button and disable the cancel button.
 */
class EnableButtonsRunnable implements Runnable
{
    final SyncRunnable syncRunnable;

    EnableButtonsRunnable(SyncRunnable syncRunnable)
    {
        this.syncRunnable = syncRunnable;
    }

    public void run()
    {
        final Button okButton =
            syncRunnable.syncThread.dialog.getButton(IDialogConstants.OK_ID);
        final Button cancelButton =
            syncRunnable.syncThread.dialog.getButton(IDialogConstants.CANCEL_ID);
        // Nothing changes if either button is missing or disposed.
        if (!(okButton == null || okButton.isDisposed() || cancelButton == null || cancelButton
            .isDisposed()))
        {
            okButton.setEnabled(true);
            // Clearing the state key means MobileSyncDialog.buttonPressed no longer sees START, so
            // the next OK press goes to the superclass handler instead of trying to start the sync
            // thread again.
            okButton.setData("OK_BUTTON_STATE", null); //$NON-NLS-1$
            okButton.setText(Messages.MobileSyncDialog_15);

            cancelButton.setEnabled(false);
        }
    }
}
