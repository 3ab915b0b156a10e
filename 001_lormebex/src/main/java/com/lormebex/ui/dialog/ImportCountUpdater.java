/*
 * Shows the running import count on the start button from the UI thread and re-enables importing
 * once count equals total; for example, count 12 of total 12 ends the run.
 */
package com.lormebex.ui.dialog;

class ImportCountUpdater implements Runnable {

  final TweetImportThread thread;
  private final int count;
  private final int total;

  ImportCountUpdater( TweetImportThread thread, int count, int total ) {
    this.thread = thread;
    this.count = count;
    this.total = total;
  }

  public void run() {
    if( thread.owner.startButton.isDisposed() ) return;
    thread.owner.startButton.setText( "Imported tweets: " + count );
    if( count == total ) {
      thread.owner.enableImport();
    }
  }
}
