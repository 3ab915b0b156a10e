/*
 * Lets the user pick the backup folder. Each selection opens a folder dialog that starts at the
 * path in the page's text field, then writes the result back into that field and its tooltip.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * Opens folder choosing dialog.
 *
 */
class BackupDirectoryListener extends SelectionAdapter {

  final BackupPage page;

  BackupDirectoryListener(BackupPage page) {
    this.page = page;
  }

  public void widgetSelected(SelectionEvent event) {
    DirectoryDialog dialog = new DirectoryDialog(page.getShell());
    dialog.setFilterPath(page.backupFolderText.getText());
    dialog.setText(Messages.BackupPage_1);
    dialog.setMessage(Messages.BackupPage_2);
    String answer = dialog.open();
    if (answer != null) {
      page.backupFolderText.setText(answer);
      page.backupFolderText.setToolTipText(answer);
    }
    else {
      // A cancelled dialog returns null, so the field reverts to the page's stored folder and
      // whatever path was typed is dropped.
      page.backupFolderText.setText(page.backupFolder);
      page.backupFolderText.setToolTipText(page.backupFolder);
    }
  }
}
