/*
 * Reports a Twitter access failure from the import thread on the display thread, showing the error
 * dialog with its log, putting an error text on the import button when it is not disposed, and
 * disabling the button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.dialogs.ErrorDialogs;

import winterwell.jtwitter.TwitterException;

class TwitterErrorRunnable implements Runnable {

    final TweetImportThread thread;

    private final TwitterException error;

    TwitterErrorRunnable(TweetImportThread thread, TwitterException error) {

        this.thread = thread;
        this.error = error;
    }

    @Override
    public void run() {

        ErrorDialogs.showErrorWithLog("Import Error", "Can't import tweet!", error, true);

        if (!thread.dialog.importButton.isDisposed()) {
            thread.dialog.importButton.setText("An error is occured :-(");
        }

        thread.dialog.disableImportButton();
    }
}
