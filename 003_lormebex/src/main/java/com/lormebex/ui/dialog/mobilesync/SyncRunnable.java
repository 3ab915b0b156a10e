/*
 * Runs one mobile sync pass. It first finds the sync path: the stored one, else a detected one,
 * else one the user types into a dialog. It then reads the device's synced thoughts, checks
 * version compatibility, and handles re-pairing and app-lock prompts. Finally it applies the
 * computed change set phase by phase, reporting progress to the dialog. Any cancelled prompt
 * closes the sync dialog and ends the run without syncing. finishSync always closes the sync, and
 * commits both sides and saves sync state only on success.
 */
package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.Messages;
import com.lormebex.ThoughtException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.helper.MobileSync;

class SyncRunnable implements Runnable
{

    final SyncWorkerThread syncThread;

    SyncRunnable(SyncWorkerThread syncThread)
    {
        this.syncThread = syncThread;
    }

    public void run()
    {
        String webOsPath = null;
        // Detection is tried only when no path is stored, and the user is asked only if detection
        // returns null.
        if (!MobileSync.isSyncPathStored())
        {
            webOsPath = MobileSync.detectSyncPath();
            if (webOsPath == null)
            {
                // Show dialog and ask for path.
                NoSyncPathDialog sd =
                    new NoSyncPathDialog(syncThread.dialog.getParentShell());
                // A return of 0 accepts the entered path. Any other value closes the prompt and
                // the sync dialog, which leaves webOsPath null, so the try block below does
                // nothing.
                if (sd.open() == 0)
                {
                    webOsPath = sd.getSyncPath();
                }
                else
                {
                    sd.close();
                    syncThread.dialog.getDialog().close();
                }
            }
        }
        else
        {
            webOsPath = MobileSync.getStoredSyncPath();
        }

        try
        {
            if (webOsPath != null)
            {
                // The synced thoughts are read before the compatibility check because both pairing
                // branches need their lock state for AppLockDialog.
                SyncedThoughts st = MobileSync.readSyncedThoughts(webOsPath);

                syncThread.dialog.updateProgress(20, Messages.MobileSyncDialog_3);
                if (!MobileSync.isCompatibleVersion(webOsPath))
                {
                    new NoCompatibleWebOsDialog(syncThread.dialog.getParentShell()).open();
                    syncThread.dialog.getDialog().close();
                }
                else
                {
                    // A pairing change needs confirmation. The pairing is then reset, the device's
                    // sync data cleared and the device paired again, before the same lock check
                    // and sync as the unchanged case. Declining closes the dialog.
                    if (MobileSync.isPairingChanged(webOsPath))
                    {
                        ResetDevicePairingDialog dlg =
                            new ResetDevicePairingDialog(syncThread.dialog.getParentShell());
                        if (dlg.open() == 0)
                        {
                            syncThread.dialog.updateProgress(25, Messages.MobileSyncDialog_19);
                            MobileSync.resetPairing();

                            MobileSync.clearSyncData(webOsPath);
                            MobileSync.pairDevice(webOsPath);
                            if (st.isLocked())
                            {
                                AppLockDialog alDlg =
                                    new AppLockDialog(syncThread.dialog.getParentShell(), st);
                                if (alDlg.open() == 0)
                                {
                                    performSync(webOsPath);
                                }
                                else
                                {
                                    syncThread.dialog.getDialog().close();
                                }
                            }
                            else
                            {
                                performSync(webOsPath);
                            }
                        }
                        else
                        {
                            syncThread.dialog.getDialog().close();
                        }
                    }
                    else
                    {
                        // A locked store must be unlocked through AppLockDialog, whose open() must
                        // return 0, before syncing. Any other result closes the sync dialog.
                        if (st.isLocked())
                        {
                            AppLockDialog alDlg =
                                new AppLockDialog(syncThread.dialog.getParentShell(), st);
                            if (alDlg.open() == 0)
                            {
                                performSync(webOsPath);
                            }
                            else
                            {
                                syncThread.dialog.getDialog().close();
                            }
                        }
                        else
                        {
                            performSync(webOsPath);
                        }
                    }
                }
            }
        }
        catch (ThoughtException e)
        {
            // Only failures raised before performSync land here. No sync was prepared yet, so
            // finishSync is not called.
            ErrorDialogs.showErrorWithLog("Sync Error", "Can't sync mobile thoughts!", e, true);  //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private void performSync(final String aWebOsPath)
    {
        // Progress rises from 30 to 90 in steps of ten, one per phase. The order is local
        // removals, local additions, remote removals, remote additions, local updates, then remote
        // updates, so each side's removals run before its additions.
        syncThread.dialog.updateProgress(30, Messages.MobileSyncDialog_4);
        try
        {
            MobileSync.prepareSync(aWebOsPath);

            final SyncChangeSet changeSet =
                MobileSync.computeChangeSet(aWebOsPath);

            syncThread.dialog.updateProgress(40, Messages.MobileSyncDialog_5);

            MobileSync.applyLocalRemoved(changeSet.getLocalRemoved(), aWebOsPath);

            syncThread.dialog.updateProgress(50, Messages.MobileSyncDialog_6);

            MobileSync.applyLocalAdded(changeSet.getLocalAdded(), aWebOsPath);

            syncThread.dialog.updateProgress(60, Messages.MobileSyncDialog_7);

            MobileSync.applyRemoteRemoved(changeSet.getRemoteRemoved(), aWebOsPath);

            syncThread.dialog.updateProgress(70, Messages.MobileSyncDialog_8);

            MobileSync.applyRemoteAdded(changeSet.getRemoteAdded(), aWebOsPath);

            syncThread.dialog.updateProgress(80, Messages.MobileSyncDialog_9);

            MobileSync.applyLocalUpdated(changeSet.getLocalUpdated());

            syncThread.dialog.updateProgress(90, Messages.MobileSyncDialog_10);

            MobileSync.applyRemoteUpdated(changeSet.getRemoteUpdated(), aWebOsPath);

            // With merge conflicts, progress stops at 91 and resolution is posted to the display
            // thread with asyncExec. In that case this method neither finishes the sync nor
            // enables the OK button.
            if (changeSet.hasMergeChanges())
            {
                syncThread.dialog.updateProgress(91, Messages.MobileSyncDialog_11);

                syncThread.dialog.getParentShell().getDisplay().asyncExec(
                    new ResolveChangesRunnable(this, changeSet, aWebOsPath));
            }
            else
            {
                // Without conflicts the bar reaches 100, both sides are committed through
                // finishSync(…, true) and the OK button is enabled.
                syncThread.dialog.updateProgress(100, Messages.MobileSyncDialog_14);
                finishSync(aWebOsPath, true);
                enableOkButton();
            }
        }
        catch (ThoughtException e)
        {
            // Each failure path reports the error, then closes the sync with success false, so
            // nothing is committed or saved. It still enables the OK button.
            ErrorDialogs.showErrorWithLog("Sync Error", "Can't sync mobile thoughts!", e, true);  //$NON-NLS-1$ //$NON-NLS-2$
            finishSync(aWebOsPath, false);
            enableOkButton();
        }
        catch (ThoughtDataException e)
        {
            ErrorDialogs.showErrorWithLog("Sync Error", "Can't sync mobile thoughts!", e, true);  //$NON-NLS-1$ //$NON-NLS-2$
            finishSync(aWebOsPath, false);
            enableOkButton();
        }
        catch (RuntimeException e)
        {
            ErrorDialogs.showErrorWithLog("Sync Error", "Can't sync mobile thoughts!", e, true);  //$NON-NLS-1$ //$NON-NLS-2$
            finishSync(aWebOsPath, false);
            enableOkButton();
        }
    }

    /**
     * Finish sync.
     *
     * @param aWebOsPath    The sync path.
     * @param success       Did it succeed.
     */
    final void finishSync(final String aWebOsPath, final boolean success)
    {
        // closeSync runs on success and failure alike. Mobile data, then desktop data, are
        // committed and the sync state saved only when success is true.
        MobileSync.closeSync(aWebOsPath);
        if (success)
        {
            MobileSync.commitMobileData(aWebOsPath);
            MobileSync.commitDesktopData();
            MobileSync.saveSyncState(aWebOsPath);
        }
    }

    /**
     * Enable okButton, we're done.
     */
    final void enableOkButton()
    {
        // Enabling the buttons is posted to the display's event queue with asyncExec rather than
        // done directly. EnableButtonsRunnable receives this runnable.
        syncThread.dialog.getParentShell().getDisplay().asyncExec(new EnableButtonsRunnable(this));
    }

}
