/*
 * Reports a database failure from the import thread on the display thread: it shows the error
 * dialog with its log, puts an error text on the import button if that still exists, and disables
 * the button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;

class ThoughtDataErrorRunnable implements Runnable {

    final TweetImportThread thread;

    private final ThoughtDataException error;

    ThoughtDataErrorRunnable(TweetImportThread thread, ThoughtDataException error) {

        this.thread = thread;
        this.error = error;
    }

    @Override
    public void run() {

        ErrorDialogs.showErrorWithLog("Import Error", "Can't import tweet!",
            error, true);

        if (!thread.dialog.importButton.isDisposed()) {
            thread.dialog.importButton.setText("An error is occured :-(");
        }

        thread.dialog.disableImportButton();
    }
}
