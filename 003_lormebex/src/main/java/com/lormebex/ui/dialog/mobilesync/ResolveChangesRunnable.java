/*
 * Runs on the UI thread so the user can resolve sync conflicts, then applies the results. It opens
 * a ConflictResolvingDialog around a ConflictResolvingWizard built for the given change set. If
 * the wizard finished, each resolved ConflictChoice is passed to the MobileSync calls that match
 * its flags, together with the sync key. Either way it then posts final progress, calls finishSync
 * with whether the resolution was applied, and re-enables the OK button through the owning
 * SyncRunnable.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.ThoughtException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.conflict.ConflictChoice;
import com.lormebex.ui.conflict.ConflictResolvingDialog;
import com.lormebex.ui.conflict.ConflictResolvingWizard;

import java.util.ArrayList;
import java.util.List;

class ResolveChangesRunnable implements Runnable
{

    /** The sync change set. */
    private final SyncChangeSet changeSet;

    /** The sync key. */
    private final String        syncKey;

    final SyncRunnable syncRunnable;

    ResolveChangesRunnable(SyncRunnable syncRunnable, SyncChangeSet changeSet, String syncKey)
    {
        this.syncRunnable = syncRunnable;
        this.changeSet = changeSet;
        this.syncKey = syncKey;
    }

    public void run()
    {
        final ConflictResolvingWizard wizard = new ConflictResolvingWizard(changeSet);
        new ConflictResolvingDialog(syncRunnable.syncThread.dialog.getParentShell(), wizard).open();

        // isFinished is read after open() returns, and decides between applying the choices and
        // abandoning them.
        if (wizard.isFinished())
        {
            try
            {
                final List thoughts = wizard.getResolvedThoughts();
                // Each choice is wrapped in a one-element list because the MobileSync apply
                // methods take lists; a choice with several flags set triggers every matching
                // call, in the order below.
                for (int i = 0; i < thoughts.size(); i++)
                {
                    final ConflictChoice item = (ConflictChoice) thoughts.get(i);

                    if (item.isDesktopChange())
                    {
                        final List thoughtList = new ArrayList(1);
                        thoughtList.add(item.getThought());
                        MobileSync.applyRemoteRemoved(thoughtList, syncKey);
                    }
                    if (item.isMobileChange())
                    {
                        final List thoughtList = new ArrayList(1);
                        thoughtList.add(item.getThought());
                        MobileSync.applyRemoteAdded(thoughtList, syncKey);
                    }
                    if (item.isDesktopDelete())
                    {
                        final List thoughtList = new ArrayList(1);
                        thoughtList.add(item.getThought());
                        MobileSync.applyLocalUpdated(thoughtList);
                    }
                    if (item.isMobileDelete())
                    {
                        final List thoughtList = new ArrayList(1);
                        thoughtList.add(item.getThought());
                        MobileSync.applyRemoteUpdated(thoughtList, syncKey);
                    }

                    if (item.isDesktopKeep())
                    {
                        MobileSync.keepDesktopThought(item.getThought());
                    }
                    if (item.isMobileKeep())
                    {
                        MobileSync.keepMobileThought(item.getThought(), syncKey);
                    }
                }
            }
            catch (ThoughtDataException e)
            {
                ErrorDialogs.showErrorWithLog("Sync Data Error", "Can't sync mobile thoughts!", e, true);  //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (ThoughtException e)
            {
                ErrorDialogs.showErrorWithLog("Sync Error", "Can't sync mobile thoughts!", e, true);  //$NON-NLS-1$ //$NON-NLS-2$
            }
            // finishSync receives true whenever the wizard finished, even if an exception was
            // caught above.
            syncRunnable.syncThread.dialog.updateProgress(100, Messages.MobileSyncDialog_12);
            syncRunnable.finishSync(syncKey, true);
            syncRunnable.enableOkButton();
        }
        else
        {
            // When the wizard is cancelled, no choice is applied and finishSync receives false.
            syncRunnable.syncThread.dialog.updateProgress(100, Messages.MobileSyncDialog_13);
            syncRunnable.finishSync(syncKey, false);
            syncRunnable.enableOkButton();
        }
    }

}
