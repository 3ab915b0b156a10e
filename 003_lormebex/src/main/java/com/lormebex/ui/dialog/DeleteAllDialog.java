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
 * A dialog for confirming deletion of a number of thoughts from the
 * application model. The dialog displays the count of thoughts to be deleted.
 */
public class DeleteAllDialog extends AbstractStandardDialog {
	/** Count of thoughts to be deleted. */
	private final int thoughtCount;

	/**
	 * Construct a dialog for confirming deletion of thoughts.
	 * 
	 * @param parentShell
	 *            current shell
	 * @param selectedThoughtCount
	 *            count of thoughts to be deleted
	 */
	public DeleteAllDialog(Shell parentShell, int selectedThoughtCount) {
		super(parentShell, 435, 130, Messages.DeleteAllDialog_0);

		thoughtCount = selectedThoughtCount;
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
		labelData.left = new FormAttachment(dialogRegion, 15);

		final Label label = new Label(dialogRegion, SWT.WRAP);
		label.setText(NLS.bind(Messages.DeleteAllDialog_1,
				String.valueOf(thoughtCount)));
		label.setLayoutData(labelData);
		label.setFont(parent.getFont());

		return dialogRegion;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				Messages.DeleteAllDialog_3, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}

}
