/*
 * Same shape as the delete-all-thoughts confirmation, but built on BaseDialog with fixed English
 * strings instead of Messages entries. It shows one wrapped question label and Delete/Cancel
 * buttons using the OK and Cancel ids. It stores no state, so the answer is carried only by the
 * button that closes it.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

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
   Prompts the user to delete all imported tweets.
**/
public class DeleteAllTweetsDialog extends BaseDialog {
	
	public DeleteAllTweetsDialog(Shell parentShell) {
		super(parentShell, 400, 150, "Delete all imported tweets");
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
		// The left edge is pinned 15 pixels in, and the vertical position comes solely from the
		// 15-pixel top margin.
		formData.left = new FormAttachment(content, 15);
		Label label = new Label(content, SWT.WRAP);
		label.setText("Are you sure you want to delete all imported tweets?");
		label.setLayoutData(formData);
		label.setFont(parent.getFont());
		
		return content;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		// Delete uses OK_ID and is the default button, so Enter confirms the deletion.
		createButton(parent, IDialogConstants.OK_ID, "Delete", true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
}
