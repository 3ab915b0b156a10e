/*
 * Asks the user a yes/no question about overwriting attachments, showing a warning icon beside a
 * fixed message. buttonPressed records the answer in overwriteConfirmed, which callers read
 * through getOverwriteConfirmed after the dialog closes.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * This dialog is shown to ask user whether to overwrite some attachments.
 * 
 */

public class MustOverwriteAttachmentDialog extends AbstractStandardDialog {

  /**
   * Starts false and becomes true only when Yes is pressed; every other way of closing leaves it
   * false.
   */
  private boolean overwriteConfirmed = false;

  /**
   * Constructor for a new dialog box.
   */
  public MustOverwriteAttachmentDialog(final Shell shell) {
    super(shell, 400, 130, Messages.MustOverwriteAttachmentDialog_0);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt. widgets.Composite)
   */
  @Override
  protected Control createDialogArea(final Composite parent) {
    Composite c = (Composite) super.createDialogArea(parent);
    FormLayout layout = new FormLayout();
    layout.marginTop = 15;
    c.setLayout(layout);

    // Top Detail Label
    FormData bodyContentFormData = new FormData();
    bodyContentFormData.left = new FormAttachment(c, 15);
    Label bodyIcon = new Label(c, SWT.NONE);
    bodyIcon.setText("");
    bodyIcon
        .setImage(ImageCache.getInstance().getImage("icons/apps/exclamation.png"));
    bodyIcon.setLayoutData(bodyContentFormData);

    FormData bodyContentFormData2 = new FormData();
    bodyContentFormData2.left = new FormAttachment(bodyIcon, 15);
    // The message attaches 5 pixels below the top margin and 15 pixels right of the icon, and
    // wraps inside a 360 by 55 box.
    bodyContentFormData2.top = new FormAttachment(c, 5);
    bodyContentFormData2.height = 55;
    bodyContentFormData2.width = 360;
    Label bodyContentLabel = new Label(c, SWT.WRAP);
    bodyContentLabel.setText(Messages.MustOverwriteAttachmentDialog_1);
    bodyContentLabel.setLayoutData(bodyContentFormData2);
    bodyContentLabel.setFont(parent.getFont());

    return c;

  }

  @Override
  protected void createButtonsForButtonBar(final Composite parent) {
    // No is created first with id 1 and is the default button, so Enter declines; Yes has id 0,
    // the OK_ID that buttonPressed checks.
    createButton(parent, 1, IDialogConstants.NO_LABEL, true);
    createButton(parent, 0, IDialogConstants.YES_LABEL, false);
  }

  @Override
  protected void buttonPressed(final int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      overwriteConfirmed = true;
    }
    super.buttonPressed(buttonId);
  }

  public boolean getOverwriteConfirmed() {
    return overwriteConfirmed;
  }

}
