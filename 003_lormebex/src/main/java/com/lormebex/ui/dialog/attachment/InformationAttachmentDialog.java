/*
 * Shows the stored details of one attachment, looked up by id, and lets the user edit its
 * description. createDialogArea reads the attachment metadata through the attachment DAO and
 * places an icon beside a two-column grid of name, size, date added and date modified, with the
 * description in an editable multi-line box below. When OK is pressed, buttonPressed compares the
 * box with the description loaded at build time and keeps the text only if it differs.
 * getEditedDescription, read after the dialog closes, therefore returns null both for unchanged
 * text and for a dialog whose content could not be loaded.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog shows attachment info.
 * 
 * 
 */
public class InformationAttachmentDialog extends AbstractStandardDialog {

  /**
   * Created only after the attachment loads; it stays null when loading fails, which buttonPressed
   * checks.
   */
  private Text descriptionText;
  private Long attachmentId;
  /**
   * Description as loaded, with null turned into an empty string; this is the baseline for
   * detecting edits.
   */
  private String originalDescription;
  /**
   * Set only when OK is pressed and the text differs from originalDescription; otherwise it stays
   * null.
   */
  private String editedDescription;

  private static final int DEFAULT_WIDTH2 = 470;
  private static final int LARGE_WIDTH = 490;

  /**
   * Create new information attachment dialog.
   */
  public InformationAttachmentDialog(final Shell parentShell,
      final Long attachmentId) {
    // The width comes from a static helper because an instance method cannot be called in the
    // arguments of super(...).
    super(parentShell, dialogWidth(), 300, Messages.InformationAttachmentDialog_0);
    this.attachmentId = attachmentId;
  }
  
  /**
   * Gives 490 pixels on Windows and 470 elsewhere; the dialog height is fixed at 300.
   */
  private static int dialogWidth() {
    if (UiHelper.isWindows()) {
      return LARGE_WIDTH;
    } else {
      return DEFAULT_WIDTH2;
    }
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

    AttachmentWithoutPayload attachment = null;
    try {
      attachment = DaoProvider.getAttachmentDao().getAttachmentWithoutPayload(attachmentId);
      // A missing attachment or a DAO failure leaves the dialog area empty and descriptionText
      // null, so the dialog still opens but shows only its OK button.
      if (attachment == null) {
        LogHelper.error("Can't create attachment info dialog, attachment is null.");
        return c;
      }
      originalDescription = getDescription(attachment);
    } catch (ThoughtDataException e) {
      LogHelper.error("Can't create attachment info dialog.", e);
      return c;
    }

    // Image
    FormData imageLayoutData = new FormData();
    // The left offset comes from leftMargin: 45 pixels on Windows, 15 elsewhere.
    imageLayoutData.left = new FormAttachment(c, leftMargin());
    imageLayoutData.width = 100;
    imageLayoutData.height = 100;
    Label imageLabel = new Label(c, SWT.WRAP);
    imageLabel.setLayoutData(imageLayoutData);
    imageLabel.setImage(getIconImage(attachment));

    // Label - filename
    FormData filenameLabelLayoutData = new FormData();
    // Caption labels attach 10 pixels right of the 100-pixel image and have a fixed width of 80,
    // so every value column starts at the same x.
    filenameLabelLayoutData.left = new FormAttachment(imageLabel, 10);
    filenameLabelLayoutData.top = new FormAttachment(c, 15);
    filenameLabelLayoutData.width = 80;
    Label filenameLabel = new Label(c, SWT.NONE);
    filenameLabel.setText(Messages.InformationAttachmentDialog_1);
    filenameLabel.setLayoutData(filenameLabelLayoutData);

    // Value - filename
    FormData filenameValueLayoutData = new FormData();
    filenameValueLayoutData.left = new FormAttachment(filenameLabel, 10);
    filenameValueLayoutData.top = new FormAttachment(c, 15);
    Label filenameValue = new Label(c, SWT.NONE);
    filenameValue.setText(attachment.getFilename());
    filenameValue.setLayoutData(filenameValueLayoutData);
    filenameValue.setToolTipText(attachment.getFilename());
    // Packed to its preferred size so that the width check below measures the full file name.
    filenameValue.pack();
    // Shorten a file name that is too wide for the dialog
    if (filenameValue.getSize().x > 60) {
      String truncated = UiHelper.truncate(attachment.getFilename(),
          UiHelper.truncateToFit(attachment.getFilename(), c, 40, 200,
              filenameLabel.getFont()));
      filenameValue.setText(truncated);
    }

    // Label - size
    FormData sizeLabelLayoutData = new FormData();
    sizeLabelLayoutData.left = new FormAttachment(imageLabel, 10);
    // Caption rows chain down from the previous caption, and value rows from the previous value,
    // each 10 pixels apart.
    sizeLabelLayoutData.top = new FormAttachment(filenameLabel, 10);
    sizeLabelLayoutData.width = 80;
    Label sizeLabel = new Label(c, SWT.NONE);
    sizeLabel.setText(Messages.InformationAttachmentDialog_2);
    sizeLabel.setLayoutData(sizeLabelLayoutData);

    // Value - size
    FormData sizeValueLayoutData = new FormData();
    sizeValueLayoutData.left = new FormAttachment(sizeLabel, 10);
    sizeValueLayoutData.top = new FormAttachment(filenameValue, 10);
    sizeValueLayoutData.width = 80;
    Label sizeValue = new Label(c, SWT.NONE);
    sizeValue.setText(AttachmentUtils.formatSize(attachment.getSize()));
    sizeValue.setLayoutData(sizeValueLayoutData);

    // Label - date added
    FormData dateAddedLabelLayoutData = new FormData();
    dateAddedLabelLayoutData.left = new FormAttachment(imageLabel, 10);
    dateAddedLabelLayoutData.top = new FormAttachment(sizeLabel, 10);
    dateAddedLabelLayoutData.width = 80;
    Label dateAddedLabel = new Label(c, SWT.NONE);
    dateAddedLabel.setText(Messages.InformationAttachmentDialog_3);
    dateAddedLabel.setLayoutData(dateAddedLabelLayoutData);

    // Value - date added
    FormData dateAddedValueLayoutData = new FormData();
    dateAddedValueLayoutData.left = new FormAttachment(dateAddedLabel, 10);
    dateAddedValueLayoutData.top = new FormAttachment(sizeValue, 10);
    Label dateAddedValue = new Label(c, SWT.NONE);
    dateAddedValue.setText(DateFormatUtils.formatDateTimeShort(attachment.getAttachedDate()));
    dateAddedValue.setLayoutData(dateAddedValueLayoutData);

    // Label - modified
    FormData modifiedLabelLayoutData = new FormData();
    modifiedLabelLayoutData.left = new FormAttachment(imageLabel, 10);
    modifiedLabelLayoutData.top = new FormAttachment(dateAddedLabel, 10);
    modifiedLabelLayoutData.width = 80;
    Label modifiedLabel = new Label(c, SWT.NONE);
    modifiedLabel.setText(Messages.InformationAttachmentDialog_4);
    modifiedLabel.setLayoutData(modifiedLabelLayoutData);

    // Value - modified
    FormData modifiedValueLayoutData = new FormData();
    modifiedValueLayoutData.left = new FormAttachment(modifiedLabel, 10);
    modifiedValueLayoutData.top = new FormAttachment(dateAddedValue, 10);
    Label modifiedValue = new Label(c, SWT.NONE);
    modifiedValue.setText(getModifiedText(attachment));
    modifiedValue.setLayoutData(modifiedValueLayoutData);

    // Label - description
    FormData descLabelLayoutData = new FormData();
    descLabelLayoutData.left = new FormAttachment(c, 15);
    // The description caption sits 10 pixels below the image, back at the left edge of the dialog
    // area.
    descLabelLayoutData.top = new FormAttachment(imageLabel, 10);
    descLabelLayoutData.width = 100;
    Label descLabel = new Label(c, SWT.NONE);
    descLabel.setText(Messages.InformationAttachmentDialog_5);
    descLabel.setLayoutData(descLabelLayoutData);

    // Description text.

    FormData textLayoutData = new FormData();
    textLayoutData.left = new FormAttachment(c, 15);
    textLayoutData.top = new FormAttachment(descLabel, 10);
    textLayoutData.width = 420;
    textLayoutData.height = 65;
    descriptionText = new Text(c, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
    // originalDescription is never null here, because getDescription replaces a null description
    // with an empty string and SWT's Text.setText rejects null.
    descriptionText.setText(originalDescription);
    descriptionText.setLayoutData(textLayoutData);
    descriptionText.setEditable(true);

    return c;
  }

  private int leftMargin() {
    if (UiHelper.isWindows()) {
      return 45;
    } else {
      return 15;
    }
  }

  /**
   * Example: a stored description of null yields "", so a user who leaves the box empty is not
   * counted as having made a change.
   */
  private String getDescription(final AttachmentWithoutPayload attachment) {
    String modified = "";
    if (attachment.getDescription() != null) {
      modified = attachment.getDescription();
    }

    return modified;
  }

  private String getModifiedText(final AttachmentWithoutPayload attachment) {
    // Falls back to the message text InformationAttachmentDialog_6 when the attachment has no
    // modified date.
    String modified = Messages.InformationAttachmentDialog_6;
    if (attachment.getModifiedDate() != null) {
      modified = DateFormatUtils
          .formatDateTimeShort(attachment.getModifiedDate());
    }

    return modified;
  }

  private Image getIconImage(final AttachmentWithoutPayload attachment) {
    Image icon = AttachmentUtils.getFileIcon(attachment.getFilename());
    return icon;
  }

  @Override
  protected void createButtonsForButtonBar(final Composite parent) {
    // The only button has id 0, which is JFace's OK_ID, so the OK branch of buttonPressed handles
    // it.
    createButton(parent, 0, IDialogConstants.OK_LABEL, true);
  }

  @Override
  protected void buttonPressed(final int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      // The text must be read here, before super.buttonPressed, because the standard JFace OK
      // handling closes the dialog and disposes the widget.
      if (descriptionText != null) {
        editedDescription = descriptionText.getText();
      }
      // Example: original "draft" with text "draft" gives null, while text "final" gives "final";
      // an empty box over an empty original also gives null.
      if (editedDescription != null && editedDescription.equals(originalDescription)) {
        //  didn't make any changes
        editedDescription = null;
      }

    }
    super.buttonPressed(buttonId);
  }

  /**
   * Returns the edited Attachment description, or null if no changes were made.
   */
  public String getEditedDescription() {
    return editedDescription;
  }

}
