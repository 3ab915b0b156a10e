package com.lormebex.ui.dialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Import button of the tweet import dialog: if old tweets have to be removed, asks the user and runs the
 * delete-then-import work, otherwise starts the import thread.
 */
class ImportButtonListener implements Listener {

    final ImportTweetsDialog dialog;

    private final Composite area;

    private final Runnable deleteAndImport;

    private final Thread importThread;

    ImportButtonListener(ImportTweetsDialog dialog, Composite area, Runnable deleteAndImport, Thread importThread) {

        this.dialog = dialog;
        this.area = area;
        this.deleteAndImport = deleteAndImport;
        this.importThread = importThread;
    }

    @Override
    public void handleEvent(Event event) {

        dialog.importButton.setEnabled(false);
        if (dialog.shouldRemoveOldTweets()) {
            if (MessageDialog.openQuestion(area.getShell(), "Twitter account change",
                    "You can only import one Twitter account, old tweets will be deleted...")) {
                new Thread(deleteAndImport).start();
            } else {
                dialog.importButton.setEnabled(true);
                dialog.disableImportButton();
            }
        } else {
            importThread.start();
        }
    }
}
