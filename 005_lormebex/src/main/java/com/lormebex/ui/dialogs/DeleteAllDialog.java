/*
 * Asks the user to confirm deleting a number of items, showing the count inside a localized
 * message, with a default delete button and a cancel button. No result state is kept, so the
 * caller learns the choice only from the return code of open.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.AbstractStandardDialog;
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

public class DeleteAllDialog extends AbstractStandardDialog {

	/**
	 * Only displayed and never checked, so zero or negative values appear in the message exactly
	 * as given.
	 */
	private final int				count;
	
	public DeleteAllDialog(Shell parentShell, int count) {
		super(parentShell, 435, 130, Messages.DeleteAllDialog_0);
		
		this.count		= count;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite			container;
		Label				label;
		FormLayout			layout;
		FormData			data;
		
		container		= (Composite) super.createDialogArea(parent);
		
		/**
		 * Set layout and margins.
		 */
		layout						= new FormLayout();
		layout.marginTop			= 15;
		container.setLayout(layout);
		
		data						= new FormData();
		data.left					= new FormAttachment(container, 15);
		
		label						= new Label(container, SWT.WRAP);
		// NLS.bind fills the message's placeholder with the count as text, for example 12 becomes
		// "12".
		label.setText(NLS.bind(Messages.DeleteAllDialog_1, String.valueOf(count)));
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		return container;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	    // The delete button is the default, so pressing Enter confirms the deletion.
	    createButton(parent, IDialogConstants.OK_ID, Messages.DeleteAllDialog_3, true);
	    createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}

}
