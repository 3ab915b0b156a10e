/*
 * Background thread that the sync dialog's OK press starts; it only queues UI work on the display
 * thread and then ends.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;

class SyncWorkerThread extends Thread
{
    final MobileSyncDialog dialog;

    SyncWorkerThread(final MobileSyncDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        try
        {
            // Disabling the buttons, setting progress to 10 and running SyncRunnable are posted in
            // that order, and asyncExec runs them in that order.
            dialog.getParentShell().getDisplay().asyncExec(new DisableButtonsRunnable(this));

            dialog.updateProgress(10, Messages.MobileSyncDialog_2);
            dialog.getParentShell().getDisplay().asyncExec(new SyncRunnable(this));
        }
        catch (Exception e)
        {
            LogHelper.logError(Messages.MobileSyncDialog_16, e);
        }
    }

}
