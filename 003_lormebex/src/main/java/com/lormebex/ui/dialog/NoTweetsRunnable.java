/*
 * Posted once after the download loop; only when the downloaded total is zero does it tell the
 * user and re-enable the import button, otherwise the progress updates decide the button state.
 */
package com.lormebex.ui.dialog;

class NoTweetsRunnable implements Runnable {

    final TweetImportThread thread;

    private final int tweetCount;

    NoTweetsRunnable(TweetImportThread thread, int tweetCount) {
        this.thread = thread;
        this.tweetCount = tweetCount;
    }

    @Override
    public void run() {

        if (!thread.dialog.importButton.isDisposed()) {

            if (tweetCount == 0) {
                thread.dialog.importButton.setText("No new tweets available!");
                thread.dialog.enableImportButton();
            }
        }
    }
}
