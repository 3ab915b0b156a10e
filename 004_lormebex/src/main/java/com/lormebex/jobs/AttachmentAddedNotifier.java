package com.lormebex.jobs;

import com.lormebex.Messages;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows that a file is already attached.
 */
class AttachmentAddedNotifier implements Runnable {
  /** Job that found the file. */
  final AttachmentJob job;

  /** Parent shell. */
  private final Shell p;

  /** File name. */
  private final String fn;

  /**
   * Constructor.
   * @param pJob job that found the file
   * @param par parent shell
   * @param filename file name
   */
  AttachmentAddedNotifier(final AttachmentJob pJob, final Shell par, final String filename) {
    job = pJob;
    p = par;
    fn = filename;
  }

  /** {@inheritDoc} */
  public void run() {
    new WarningAttachmentDialog(p, Messages.AddAttachmentJob_2 + fn).open();
  }
}
