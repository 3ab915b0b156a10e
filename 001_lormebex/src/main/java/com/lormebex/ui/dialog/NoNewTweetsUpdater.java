/*
 * Tells the user on the start button that nothing new was found and re-enables importing; any
 * count other than 0 leaves the dialog as it is.
 */
package com.lormebex.ui.dialog;

class NoNewTweetsUpdater implements Runnable {

  final TweetImportThread thread;
  private final int count;

  NoNewTweetsUpdater( TweetImportThread thread, final int count ) {
    this.thread = thread;
    this.count = count;
  }

  public void run() {
    if( thread.owner.startButton.isDisposed() ) return;
    if( count == 0 ) {
      thread.owner.startButton.setText( "No new tweets available!" );
      thread.owner.enableImport();
    }
  }
}
