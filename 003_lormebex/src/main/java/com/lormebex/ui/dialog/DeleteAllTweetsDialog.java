/*
 * Shows a confirmation dialog asking whether all imported tweets should be deleted, with a default
 * Delete button under the OK identifier and a Cancel button. It performs no deletion itself; both
 * buttons use the inherited button handling, so the choice surfaces only as the dialog's return
 * code.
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

public class DeleteAllTweetsDialog extends AbstractStandardDialog {
	/** Construct dialog. */
	public DeleteAllTweetsDialog(Shell parentShell) {
		super(parentShell, 400, 150, "Delete all imported tweets");
	}

	/**
	 * Create and return the content area for this dialog.
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the dialog area composite
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// main panel
		final Composite dialogRegion = (Composite) super
				.createDialogArea(parent);

		final FormLayout gridLayout = new FormLayout();
		gridLayout.marginTop = 15;
		dialogRegion.setLayout(gridLayout);

		// informative label for delete operation
		final FormData labelData = new FormData();
		// Only the left edge is attached, so the wrapping label takes its preferred size instead
		// of a fixed width.
		labelData.left = new FormAttachment(dialogRegion, 15);

		final Label label = new Label(dialogRegion, SWT.WRAP);
		label.setText("Are you sure you want to delete all imported tweets?");
		label.setLayoutData(labelData);
		label.setFont(parent.getFont());

		return dialogRegion;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Delete is the default button and carries OK_ID, so pressing Enter chooses deletion.
		createButton(parent, IDialogConstants.OK_ID, "Delete", true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}

}
