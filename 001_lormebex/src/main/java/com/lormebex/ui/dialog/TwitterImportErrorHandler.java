/*
 * Handles a TwitterException raised by the Twitter client during import: it logs the error, puts a
 * failure text on the start button if the widget still exists, and disables importing.
 */
package com.lormebex.ui.dialog;

import com.lormebex.dialogs.ErrorDialogs;

import winterwell.jtwitter.TwitterException;

class TwitterImportErrorHandler implements Runnable {

  final TweetImportThread thread;
  private final TwitterException error;

  TwitterImportErrorHandler( TweetImportThread thread, final TwitterException error ) {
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
