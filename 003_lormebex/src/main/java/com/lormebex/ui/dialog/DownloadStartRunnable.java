/*
 * Runs on the display thread when a tweet download begins, disabling the import button and showing
 * a wait text unless the button is disposed.
 */
package com.lormebex.ui.dialog;

class DownloadStartRunnable implements Runnable {

    final TweetImportThread thread;

    DownloadStartRunnable(TweetImportThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (!thread.dialog.importButton.isDisposed()) {

            thread.dialog.disableImportButton();
            thread.dialog.importButton.setText("Download tweets - Please wait...");
        }

    }
}
