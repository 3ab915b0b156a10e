/*
 * Shows a set of attachments, given by id, in a check-box table and reports which of them the user
 * left checked. createDialogArea loads each attachment's metadata through the DAO and lists the
 * file names, all checked at the start. When the confirm button is pressed, buttonPressed copies
 * every row into an Attachment with no payload and sorts it into the checked or the unchecked
 * list. Callers read those two lists after the dialog closes, through either pair of getters.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.AbstractStandardDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This Dialog is to select if some attachments are modified and to replace
 * them.
 * 
 * 
 */
public class UpdateAttachmentDialog extends AbstractStandardDialog {

  /**
   * Key under which each table row stores its loaded AttachmentWithoutPayload; buttonPressed reads
   * the row back with it.
   */
  private static final String ATTACHMENT_KEY = "attachment";
  private static final int DEFAULT_WIDTH3 = 450;
  private static final int LARGE_WIDTH = 465;

  /**
   * Raw list expected to hold Long ids; the loop casts each element to Long.
   */
  private final List attachmentIds;
  /**
   * Both result lists are filled only by buttonPressed on confirm and are returned directly, not
   * copied; they stay empty if the dialog is cancelled.
   */
  private final List checkedAttachments;
  private final List uncheckedAttachments;

  private Table attachmentTable;

  /**
   * Picks the variant label for the confirm button.
   */
  private final boolean replaceExisting;

  public UpdateAttachmentDialog(final Shell shell, final List attachmentIds,
      final boolean replaceExisting) {
    super(shell, dialogWidth(), 250, Messages.UpdateAttachmentDialog_0);
    this.attachmentIds = attachmentIds;
    this.checkedAttachments = new ArrayList();
    this.uncheckedAttachments = new ArrayList();
    this.replaceExisting = replaceExisting;
  }

  private static int dialogWidth() {
    if (UiHelper.isWindows()) {
      return LARGE_WIDTH;
    } else {
      return DEFAULT_WIDTH3;
    }
  }

  @Override
  protected Control createDialogArea(final Composite parent) {
    Composite c = (Composite) super.createDialogArea(parent);
    FormLayout layout = new FormLayout();
    layout.marginTop = 15;
    c.setLayout(layout);

    // Top Detail Label
    FormData bodyContentFormData = new FormData();
    bodyContentFormData.left = new FormAttachment(c, 15);
    bodyContentFormData.width = 410;
    bodyContentFormData.height = 30;
    Label bodyContentLabel = new Label(c, SWT.WRAP);
    final String singular = Messages.UpdateAttachmentDialog_1;
    final String plural = Messages.UpdateAttachmentDialog_2;
    // The plural text is used only for two or more ids; a single id, or an empty list, gets the
    // singular text.
    if (attachmentIds.size() > 1) {
      bodyContentLabel.setText(plural);
    } else {
      bodyContentLabel.setText(singular);
    }
    bodyContentLabel.setLayoutData(bodyContentFormData);
    bodyContentLabel.setFont(parent.getFont());

    // Attachment table( where the user can view and check/uncheck items
    FormData listFormData = new FormData();
    listFormData.left = new FormAttachment(c, 15);
    listFormData.top = new FormAttachment(bodyContentLabel, 10);
    listFormData.width = 400;
    listFormData.height = 90;
    attachmentTable = new Table(c, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    attachmentTable.setSize(350, 90);
    attachmentTable.setBackground(bodyContentLabel.getBackground());
    attachmentTable.setLayoutData(listFormData);

    AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
    for (Iterator it = attachmentIds.iterator(); it.hasNext();) {
      Long attachmentId = (Long) it.next();
      AttachmentWithoutPayload attachment;
      try {
        attachment = attachmentDao.getAttachmentWithoutPayload(attachmentId);
        // An id with no stored attachment, or one whose load throws, gets no row, so the table can
        // hold fewer rows than there are ids; every row that is added carries its attachment data.
        if (attachment != null) {
          TableItem item = new TableItem(attachmentTable, SWT.NONE);
          item.setText(attachment.getFilename());
          item.setData(ATTACHMENT_KEY, attachment);
          // Rows start checked, so confirming without changes puts every loaded attachment in the
          // checked list.
          item.setChecked(true);
        }
      } catch (ThoughtDataException e) {
        LogHelper.error("Can't load attachment from DB.", e);
      }
    }
    attachmentTable.pack();

    return c;
  }

  /**
   * @return Returns the checkedAttachments.
   */
  public List getCheckedAttachments() {
    return checkedAttachments;
  }

  /**
   * @return Returns the uncheckedAttachments.
   */
  public List getUncheckedAttachments() {
    return uncheckedAttachments;
  }

  /**
   * @return Returns the checkedAttachments (same as getCheckedAttachments).
   */
  public List getSelectedItems() {
    return getCheckedAttachments();
  }

  /**
   * @return Returns the uncheckedAttachments (same as getUncheckedAttachments).
   */
  public List getUnselectedItems() {
    return getUncheckedAttachments();
  }

  // OK Cancel buttons with amend labels
  @Override
  protected void createButtonsForButtonBar(final Composite parent) {

    String cancelLabel = IDialogConstants.CANCEL_LABEL;

    String confirmLabel = Messages.UpdateAttachmentDialog_3;
    final String confirmLabelVariant = Messages.UpdateAttachmentDialog_4;
    if (replaceExisting) {
      confirmLabel = confirmLabelVariant;
    }
    // Cancel (id 1) is created first and is the default button; the confirm button has id 0, which
    // buttonPressed checks as OK_ID.
    createButton(parent, 1, cancelLabel, true);
    createButton(parent, 0, confirmLabel, false);
  }

  // user pressed ok/cancel
  @Override
  protected void buttonPressed(final int buttonId) {

    if (buttonId == IDialogConstants.OK_ID) {
      // Rows are read before super.buttonPressed, whose standard JFace OK handling closes the
      // dialog and disposes the table.
      TableItem[] items = attachmentTable.getItems();
      for (int i = 0; i < items.length; i++) {
        AttachmentWithoutPayload orignalAttachment = (AttachmentWithoutPayload) items[i]
            .getData(ATTACHMENT_KEY);
        // A new Attachment is built from the stored metadata with the payload set to null, so the
        // results carry no file content. Example: three rows with only the second unchecked give
        // checked = [first, third] and unchecked = [second].
        Attachment theAttachment = new Attachment();
        theAttachment.setAttachedDate(orignalAttachment.getAttachedDate());
        theAttachment.setAttachmentId(orignalAttachment.getAttachmentId());
        theAttachment.setDescription(orignalAttachment.getDescription());
        theAttachment.setFilename(orignalAttachment.getFilename());
        theAttachment.setModifiedDate(orignalAttachment.getModifiedDate());
        theAttachment.setSize(orignalAttachment.getSize());
        theAttachment.setThoughtId(orignalAttachment.getThoughtId());
        theAttachment.setPayload(null);
        if (items[i].getChecked()) {
          checkedAttachments.add(theAttachment);
        } else {
          uncheckedAttachments.add(theAttachment);
        }

      }
    }
    super.buttonPressed(buttonId);
  }

}
