/*
 * Shows a wrapped warning message and, when a file path is given, a file icon with the path below
 * it. The three constructors differ only in the path and in yesNoMode, which
 * createButtonsForButtonBar reads to offer either No and Yes or a single OK. The class records no
 * answer of its own; it only assigns button ids 0 and 1 and leaves their handling to the
 * superclass.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.UiHelper;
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
 * This dialog shows a warning message, optionally with an attachment file path.
 * 
 */

public class WarningAttachmentDialog extends AbstractStandardDialog {

  private final boolean yesNoMode;
  private final String filePath;
  /**
   * Message text, passed straight to setText, so it is expected to be non-null because
   * Label.setText rejects null.
   */
  private final String message2;

  /**
   * Construct new Warning Attachment Dialog.
   */
  public WarningAttachmentDialog(final Shell shell, final String fileName,
      final String message2) {
    // This form always uses OK-only mode.
    super(shell, 400, 175, Messages.WarningAttachmentDialog_0);
    this.filePath = fileName;
    this.message2 = message2;
    yesNoMode = false;
  }

  /**
   * Construct a Warning Attachment Dialog that shows only a message.
   */
  public WarningAttachmentDialog(final Shell shell, final String message2) {
    // Passes a null path, which makes createDialogArea skip the icon and path row.
    this(shell, null, message2);
  }

  public WarningAttachmentDialog(final Shell shell, final String filePath,
      final String message2, final boolean yesNoMode) {
    super(shell, 400, 175, Messages.WarningAttachmentDialog_0);
    this.filePath = filePath;
    this.message2 = message2;
    this.yesNoMode = yesNoMode;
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
    FormData bodyContentFormData2 = new FormData();
    bodyContentFormData2.left = new FormAttachment(c, 15);
    bodyContentFormData2.width = 370;
    bodyContentFormData2.height = 50;
    Label bodyContentLabel = new Label(c, SWT.WRAP);
    bodyContentLabel.setText(message2);
    bodyContentLabel.setLayoutData(bodyContentFormData2);
    bodyContentLabel.setFont(parent.getFont());

    // File path, shown only if one was given
    if (filePath != null) {
      FormData fileIconFormData = new FormData();
      fileIconFormData.left = new FormAttachment(c, 15);
      // The icon and the path both attach 10 pixels below the message, so they form one row with
      // the path 3 pixels right of the icon.
      fileIconFormData.top = new FormAttachment(bodyContentLabel, 10);
      Label fileIconLabel = new Label(c, SWT.NONE);
      fileIconLabel.setText("");
      fileIconLabel.setImage(ImageCache.getInstance().getImage(
          "icons/apps/page_white_error.png"));
      fileIconLabel.setLayoutData(fileIconFormData);
      fileIconLabel.setToolTipText(filePath);

      FormData filenameFormData = new FormData();
      filenameFormData.left = new FormAttachment(fileIconLabel, 3);
      filenameFormData.top = new FormAttachment(bodyContentLabel, 10);
      filenameFormData.height = 20;
      filenameFormData.width = 360;
      Label filePathLabel = new Label(c, SWT.WRAP);
      filePathLabel.setText(filePath);
      filePathLabel.setLayoutData(filenameFormData);
      filePathLabel.setFont(UiHelper.getSizedFont(parent, 14));
      filePathLabel.setToolTipText(filePath);
      // Packing gives the label its preferred width so that the 340-pixel check measures the whole
      // path; the tooltips keep the full path when the text is shortened.
      filePathLabel.pack();

      // Shorten a path that is too wide for the dialog
      if (filePathLabel.getSize().x > 340) {
        String truncated = UiHelper.truncate(filePath, UiHelper.truncateToFit(filePath, c, 60));
        filePathLabel.setText(truncated);
      }
    }

    return c;

  }

  @Override
  protected void createButtonsForButtonBar(final Composite parent) {
    // Yes/no mode makes No (id 1) the default, so Enter declines; Yes gets id 0, JFace's OK_ID.
    if (yesNoMode) {
      createButton(parent, 1, IDialogConstants.NO_LABEL, true);
      createButton(parent, 0, IDialogConstants.YES_LABEL, false);
    } else {
      // OK only
      createButton(parent, 0, IDialogConstants.OK_LABEL, true);
    }
  }

}
