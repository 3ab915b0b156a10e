/*
 * Runs on the UI thread when a tweet cannot be stored during import: it logs the error, puts a
 * failure text on the start button if that widget still exists, and turns importing off.
 */
package com.lormebex.ui.dialog;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;

class ThoughtImportErrorHandler implements Runnable {

  final TweetImportThread thread;
  private final ThoughtDataException error;

  ThoughtImportErrorHandler( TweetImportThread thread, final ThoughtDataException error ) {
    this.thread = thread;
    this.error = error;
  }

  public void run() {
    ErrorDialogs.logError( "Import Error", "Can't import tweet!", error, true );
    if( !thread.owner.startButton.isDisposed() ) {
      thread.owner.startButton.setText( "An error is occured :-(" );
    }
    thread.owner.disableImport();
  }
}
