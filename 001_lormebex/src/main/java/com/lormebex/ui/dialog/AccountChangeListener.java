/*
 * Reacts to a Twitter account change in the import dialog. The start button is disabled first.
 * Then, depending on whether old tweets exist and on the user's answer, one of two prebuilt
 * threads is started or importing is turned off again.
 */
package com.lormebex.ui.dialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class AccountChangeListener implements Listener {

  final TweetImportDialog owner;
  private final Composite composite;
  private final Thread importThread;
  private final Thread deleteThread;

  AccountChangeListener( TweetImportDialog owner, final Composite composite, Thread importThread, Thread deleteThread ) {
    this.owner = owner;
    this.composite = composite;
    this.importThread = importThread;
    this.deleteThread = deleteThread;
  }

  public void handleEvent( Event event ) {
    // Disabled before any branch so no second run can begin while the question is open; only the
    // declined branch turns it back on.
    owner.startButton.setEnabled( false );
    if( owner.hasTweetsToRemove() ) {
      if( MessageDialog.openQuestion( composite.getShell(),
                                      "Twitter account change",
                                      "You can only import one Twitter account, old tweets will be deleted..." ) )
      {
        importThread.start();
      } else {
        owner.startButton.setEnabled( true );
        owner.disableImport();
      }
    } else {
      deleteThread.start();
    }
  }
}
