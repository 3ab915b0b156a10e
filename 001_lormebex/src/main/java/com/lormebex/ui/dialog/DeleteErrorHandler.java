/*
 * Runs on the UI thread after TweetImportThread2 fails to delete an old tweet: it logs the error,
 * puts a failure text on the start button and turns importing off.
 */
package com.lormebex.ui.dialog;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;

class DeleteErrorHandler implements Runnable {

  final TweetImportThread2 thread;
  private final ThoughtDataException error;

  DeleteErrorHandler( TweetImportThread2 thread, final ThoughtDataException error ) {
    this.thread = thread;
    this.error = error;
  }

  public void run() {
    ErrorDialogs.logError( "Delete Error", "Can't delete old tweet!", error, true );
    // The button text is only set while the widget still exists, but disableImport runs in either
    // case.
    if( !thread.owner.startButton.isDisposed() ) {
      thread.owner.startButton.setText( "An error is occurred :-(" );
    }
    thread.owner.disableImport();
  }
}
