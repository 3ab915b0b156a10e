/*
 * Posted to the display thread after each stored tweet, it shows the running count on the import
 * button and re-enables the button once the count equals the total.
 */
package com.lormebex.ui.dialog;

class ImportProgressRunnable implements Runnable {

    final TweetImportThread thread;

    private final int importedCount;

    private final int totalCount;

    ImportProgressRunnable(TweetImportThread thread, int importedCount, int totalCount) {
        this.thread = thread;
        this.importedCount = importedCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        if (!thread.dialog.importButton.isDisposed()) {

            thread.dialog.importButton.setText("Imported tweets: " + this.importedCount);

            // Counts start at 1, so with 3 tweets the third update (3 == 3) re-enables the button.
            if (importedCount == totalCount) {
                thread.dialog.enableImportButton();
            }
        }
    }
}
