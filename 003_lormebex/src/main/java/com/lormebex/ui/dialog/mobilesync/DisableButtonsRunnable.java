/*
 * Disables the sync dialog's OK and Cancel buttons while a sync runs; SyncWorkerThread posts it
 * with asyncExec, so the widget calls happen on the UI thread.
 */
package com.lormebex.ui.dialog.mobilesync;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;

/**
 * Disable  buttons.
 */
class DisableButtonsRunnable implements Runnable
{
    final SyncWorkerThread syncThread;

    DisableButtonsRunnable(SyncWorkerThread syncThread)
    {
        this.syncThread = syncThread;
    }

    public void run()
    {
        final Button okButton =
            syncThread.dialog.getButton(IDialogConstants.OK_ID);
        final Button cancelButton =
            syncThread.dialog.getButton(IDialogConstants.CANCEL_ID);

        // Both buttons are left as they are if either one has already been disposed.
        if (!(okButton.isDisposed() || cancelButton.isDisposed()))
        {
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
        }
    }
}
