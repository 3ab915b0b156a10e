/*
 * Confirmation dialog for deleting all thoughts. The constructor stores the count,
 * createDialogArea builds one wrapped label with the count filled into the message, and
 * createButtonsForButtonBar adds a confirm button and a Cancel button. No result field is kept, so
 * the choice is carried only by which button id, OK_ID or CANCEL_ID, closes the dialog.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
   Prompts user to confirm delete all thoughts action.
**/
public class DeleteAllConfirmDialog extends AbstractStandardDialog {
	/**
	 * Number substituted into the message. It is only formatted and never checked, so zero or
	 * negative values are shown as given.
	 */
	private final int count;
	
	public DeleteAllConfirmDialog(Shell parentShell, int count) {
		super(parentShell, 435, 130, Messages.DeleteAllDialog_0);
		this.count = count;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = (Composite) super.createDialogArea(parent);
	
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		content.setLayout(layout);			

		FormData formData = new FormData();
		// Only a left attachment is set: the label sits 15 pixels from the left edge, and its
		// vertical position comes from the layout's 15-pixel top margin.
		formData.left = new FormAttachment(content, 15);
		Label label = new Label(content, SWT.WRAP);
		// NLS.bind replaces the {0} placeholder in the message with the count, e.g. a count of 12
		// puts "12" in that spot.
		String message = NLS.bind(Messages.DeleteAllDialog_1, String.valueOf(count));
		label.setText(message);
		label.setLayoutData(formData);
		label.setFont(parent.getFont());
		
		return content;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		// Passing true makes the delete button the shell's default, so pressing Enter confirms.
		createButton(parent, IDialogConstants.OK_ID, Messages.DeleteAllDialog_3, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
}
