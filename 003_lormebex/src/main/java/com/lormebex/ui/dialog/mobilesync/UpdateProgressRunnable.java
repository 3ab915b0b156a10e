package com.lormebex.ui.dialog.mobilesync;

class UpdateProgressRunnable implements Runnable
{
    final MobileSyncDialog dialog;

    private final int progress;

    /** The message. */
    private final String message;

    /**
     *
     * @param dialog    The sync dialog.
     * @param progress  Progress in percents.
     * @param message   Progress message.
     *
     */
    UpdateProgressRunnable(MobileSyncDialog dialog, int progress, String message)
    {
        this.dialog = dialog;
        this.progress = progress;
        this.message = message;
    }

    public void run()
    {
        if (dialog.progressBar.isDisposed() && dialog.statusLabel.isDisposed())
        {
            // Dialog closed we don't need progress anymore
            return;
        }

        dialog.progressBar.setSelection(progress);
        dialog.statusLabel.setText(message);
    }

}
