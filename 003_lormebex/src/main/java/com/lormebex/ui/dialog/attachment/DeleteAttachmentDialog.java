/*
 * Builds a fixed-size confirmation dialog for deleting one attachment: a prompt line, then a
 * delete icon with the file name beside it, then a confirm button and a cancel button. The name
 * passed to the constructor is the only per-call state. createDialogArea lays the widgets out with
 * a FormLayout and shortens the visible name when it is too wide, while both labels keep the full
 * name as their tooltip.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeleteAttachmentDialog extends AbstractStandardDialog {

  /**
   * Full file name as given by the caller; it is shown in the name label and, never shortened, in
   * both tooltips.
   */
  private final String fileName;

  public DeleteAttachmentDialog(final Shell shell, final String fileName) {
    super(shell, 400, 160, Messages.DeleteAttachmentDialog_0);
    this.fileName = fileName;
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
    Label bodyContentLabel = new Label(c, SWT.WRAP);
    bodyContentLabel.setText(Messages.DeleteAttachmentDialog_1);
    bodyContentLabel.setLayoutData(bodyContentFormData);
    bodyContentLabel.setFont(parent.getFont());

    FormData fileIconFormData = new FormData();
    fileIconFormData.left = new FormAttachment(c, 15);
    // The icon and the name both attach 10 pixels below the prompt, so they share one row with the
    // name 3 pixels right of the icon.
    fileIconFormData.top = new FormAttachment(bodyContentLabel, 10);
    Label fileIconLabel = new Label(c, SWT.NONE);
    fileIconLabel.setText("");
    fileIconLabel.setImage(ImageCache.getInstance().getImage(
        "icons/apps/page_white_delete.png"));
    fileIconLabel.setLayoutData(fileIconFormData);
    fileIconLabel.setToolTipText(fileName);

    FormData filenameFormData = new FormData();
    filenameFormData.left = new FormAttachment(fileIconLabel, 3);
    filenameFormData.top = new FormAttachment(bodyContentLabel, 10);
    filenameFormData.height = 20;
    filenameFormData.width = 360;
    Label fileNameLabel = new Label(c, SWT.WRAP);
    fileNameLabel.setText(fileName);
    fileNameLabel.setLayoutData(filenameFormData);
    fileNameLabel.setFont(UiHelper.getSizedFont(parent, 14));
    fileNameLabel.setToolTipText(fileName);
    // Packing sizes the label to its preferred extent so that getSize below reports the width the
    // full name needs; a new label has no size to compare before this.
    fileNameLabel.pack();

    // Shorten a file name that is too wide for the dialog
    if (fileNameLabel.getSize().x > 340) {
      String truncated = UiHelper.truncate(fileName, UiHelper.truncateToFit(fileName, c, 60));
      fileNameLabel.setText(truncated);
    }

    return c;

  }

  @Override
  protected void createButtonsForButtonBar(final Composite parent) {
    // Id 0 is JFace's OK_ID and id 1 its CANCEL_ID; the delete button is the default, so Enter
    // confirms.
    createButton(parent, 0, Messages.DeleteDialog_4, true);
    createButton(parent, 1, Messages.CANCEL, false);
  }

}
