/*
 * Posted by TweetImportThread2 before deleting starts; it labels the start button and turns
 * importing off, unless the button is already disposed.
 */
package com.lormebex.ui.dialog;

class DeleteOldTweetsUpdater implements Runnable {

  final TweetImportThread2 thread;

  DeleteOldTweetsUpdater( TweetImportThread2 thread ) {
    this.thread = thread;
  }

  public void run() {
    if( thread.owner.startButton.isDisposed() ) return;
    thread.owner.startButton.setText( "Delete old tweets..." );
    thread.owner.disableImport();
  }
}
