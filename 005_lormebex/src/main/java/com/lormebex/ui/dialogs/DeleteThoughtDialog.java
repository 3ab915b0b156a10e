/*
 * Confirms deletion of a single item, showing its type-and-state icon and its name, shortened when
 * it is too wide. When the item has children, a checkbox that starts unticked asks the user to
 * confirm removing them too. On OK, buttonPressed records whether that box was ticked, and callers
 * read it through isConfirmed after the dialog closes.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeleteThoughtDialog extends AbstractStandardDialog {

	/**
	 * Created only when childCount is above zero, so it stays null for items without children.
	 */
	private Button							confirmCheck;
	private final int						childCount;
	private final String					itemName;
	/**
	 * True only when OK was pressed while the children checkbox existed and was ticked; false
	 * after cancel or when there are no children.
	 */
	private boolean							confirmed;
	private ThoughtState					thoughtState;
	private ThoughtType						thoughtType;
	
	public DeleteThoughtDialog(Shell parentShell, String itemName, int children, ThoughtType type, ThoughtState state) {
		super(parentShell, 400, 160, Messages.DeleteDialog_0);
		childCount			= children;
		this.itemName		= itemName;
		this.thoughtType	= type;
		this.thoughtState	= state;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			if (confirmCheck != null) {
				// The checkbox is read here, before super.buttonPressed closes the dialog and
				// disposes the widgets.
				confirmed			= confirmCheck.getSelection();
			} else {
				confirmed			= false;
			}
		} else {
			confirmed	= false;
		}
		super.buttonPressed(buttonId);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite					container;
		FormLayout					layout;
		FormData					data;
		
		container		= (Composite) super.createDialogArea(parent);
		
		/**
		 * Set layout and margins.
		 */
		layout						= new FormLayout();
		layout.marginTop			= 15;
		container.setLayout(layout);
		
		data						= new FormData();
		data.left					= new FormAttachment(container, 15);
		
		Label							label;
		Label							imageLabel;
		Label							nameLabel;

		label						= new Label(container, SWT.WRAP);
		label.setText(Messages.DeleteDialog_1);
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		data						= new FormData();
		data.left					= new FormAttachment(container, 15);
		data.top					= new FormAttachment(label, 10);

		imageLabel					= new Label(container, SWT.NONE);
		imageLabel.setText("");
		imageLabel.setImage(UiHelper.getStateImage(thoughtType, thoughtState));
		imageLabel.setLayoutData(data);
		imageLabel.setToolTipText(itemName);
		
		data						= new FormData();
		data.left					= new FormAttachment(imageLabel, 3);
		data.top					= new FormAttachment(label, 10);
		data.height					= 20;
		data.width					= 340 + 20;
		
		nameLabel					= new Label(container, SWT.WRAP);
		nameLabel.setText(itemName);
		nameLabel.setLayoutData(data);
		nameLabel.setFont(UiHelper.createFont(parent, 14));
		nameLabel.setToolTipText(itemName);
		
		// pack sizes the label to its text in the new font, so its real pixel width can be
		// compared with 340. A name measuring, say, 410 pixels is replaced by a shortened form,
		// while both tooltips keep the full name.
		nameLabel.pack();
		// Shorten names that are too wide for the dialog
		if (nameLabel.getSize().x > 340) {
			nameLabel.setText(UiHelper.fitText(itemName, UiHelper.truncateText(itemName, container, 60)));
		}
		
		// With no children the checkbox is skipped entirely, which is why buttonPressed checks
		// confirmCheck for null.
		if (childCount > 0) {
			data						= new FormData();
			data.left					= new FormAttachment(container, 15);
			data.top					= new FormAttachment(nameLabel, 10);

			confirmCheck				= new Button(container, SWT.CHECK);
			confirmCheck.setLayoutData(data);
			String				text;

			// The child count fills the message placeholder, for example 3 children give "3".
			text						= NLS.bind(Messages.DeleteDialog_2, String.valueOf(childCount));
			confirmCheck.setText(text);
			confirmCheck.setSelection(false);
			confirmCheck.setEnabled(childCount > 0);
		} 
		
		return container;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	    // The delete button is the default and works whether or not the checkbox is ticked; the
	    // tick only affects isConfirmed.
	    createButton(parent, IDialogConstants.OK_ID, Messages.DeleteDialog_4, true);
	    createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}

	/**
	 * Meaningful only after the dialog has closed; it stays false until OK is pressed with the
	 * checkbox ticked.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

}
