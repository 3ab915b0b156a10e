/*
 * Asks for a name for a copy, prefilled with the given name, plus up to two checkboxes that the
 * caller chooses to show. Each edit of the name field runs validateName through
 * DuplicateTextListener, which shows an error while the field is empty. On OK, buttonPressed
 * copies the text and checkbox states into fields before the dialog closes. On cancel, the name
 * becomes null and both options false, so callers read getName and the option getters after open
 * returns.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DuplicateDialog extends AbstractStandardDialog {

	private static final String					okLabel			= Messages.DuplicateDialog_0;
	private static final String					secondOptionLabel= Messages.DuplicateDialog_1;
	private static final String					firstOptionLabel= Messages.DuplicateDialog_2;
	private static final String					nameLabel		= Messages.DuplicateDialog_3;
	private static final String					title			= Messages.DuplicateDialog_4;
	
	/**
	 * Holds the prefill before the dialog opens and the result after it closes; null after cancel.
	 */
	private String 								value			= "";
	private boolean 							firstOptionSelected;
	private boolean 							secondOptionSelected;
	/**
	 * Fixed at construction; a false flag means the checkbox is never created and its getter
	 * returns false.
	 */
	private final boolean 						showFirstOption;
	private final boolean 						showSecondOption;
	private Button 								firstOptionButton;
	private Button 								secondOptionButton;
	private Text 								nameField;

	public DuplicateDialog(Shell parentShell, String name, boolean showFirst, boolean showSecond, int height) {
		super(parentShell, 400, height, title);
		
		// A null name is stored as empty text, so createButtonsForButtonBar always reaches the
		// prefill step on first open.
		if (name == null) {
			value	= "";
		} else {
			value	= name;
		}

		showFirstOption		= showFirst;
		showSecondOption	= showSecond;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// The widgets are read before super.buttonPressed closes the dialog and disposes them.
			value	= nameField.getText();
			
			if (firstOptionButton != null) {
				firstOptionSelected			= firstOptionButton.getSelection();
			} else {
				firstOptionSelected			= false;
			}

			if (secondOptionButton != null) {
				secondOptionSelected			= secondOptionButton.getSelection();
			} else {
				secondOptionSelected			= false;
			}
		} else {
			// Null, rather than empty text, marks a cancelled dialog for callers of getName.
			value					= null;
			firstOptionSelected		= false;
			secondOptionSelected	= false;
		}
		super.buttonPressed(buttonId);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite				container;
		FormData				data;
		Label					label;
		FormLayout				layout;
		
		container		= (Composite) super.createDialogArea(parent);
		
		/**
		 * Set layout and margins.
		 */
		layout						= new FormLayout();
		layout.marginTop			= 15;
		container.setLayout(layout);
		
		/**
		 * Name label
		 */
		data						= new FormData();
		data.left					= new FormAttachment(container, 15);
		
		label						= new Label(container, SWT.NONE);
		label.setText(nameLabel);
		label.setLayoutData(data);
		
		/**
		 * Name field
		 */
		data						= new FormData();
		data.left					= new FormAttachment(label, 10);
		data.width					= TEXT_WIDTH;
		
		nameField					= new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		nameField.setLayoutData(data);
		
		nameField.addModifyListener(new DuplicateTextListener(this));
		
		/**
		 * First option
		 */
		if (showFirstOption) {
			data					= new FormData();
			data.top				= new FormAttachment(nameField, 10);
			data.left				= new FormAttachment(container, 15);
			
			firstOptionButton		= new Button(container, SWT.CHECK);
			firstOptionButton.setLayoutData(data);
			
			firstOptionButton.setText(firstOptionLabel);
			firstOptionButton.setSelection(false);
			firstOptionButton.setVisible(showFirstOption);
		}
		
		/**
		 * Second option
		 */
		if (showSecondOption) {
			data					= new FormData();
			
			// The second checkbox sits under the first when that one exists, and otherwise
			// directly under the name field.
			if (showFirstOption) {
				data.top			= new FormAttachment(firstOptionButton, 10);
			} else {
				data.top			= new FormAttachment(nameField, 10);
			}
			
			data.left				= new FormAttachment(container, 15);
			
			secondOptionButton		= new Button(container, SWT.CHECK);
			secondOptionButton.setLayoutData(data);

			secondOptionButton.setText(secondOptionLabel);
			secondOptionButton.setSelection(false);
			secondOptionButton.setVisible(showSecondOption);
		}
		
		
		/**
		 * Message label
		 */
		data					= new FormData();
		
		// The error icon and the message text both attach below the lowest control present: the
		// second checkbox, then the first checkbox, then the name field.
		if (showSecondOption) {
			data.top			= new FormAttachment(secondOptionButton, 20);
		} else if (showFirstOption) {
			data.top			= new FormAttachment(firstOptionButton, 20);
		} else {
			data.top			= new FormAttachment(nameField, 20);
		}
		data.left				= new FormAttachment(container, 15);
		data.width				= 20;
		// iconLabel, messageText, initialError, TEXT_WIDTH and EMPTY_NAME_ERROR are not declared
		// in this class and come from the superclass.
		iconLabel				= new Label(container, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setImage(ImageCache.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(data);
		
		/**
		 * Text field
		 */
		data					= new FormData();
		if (showSecondOption) {
			data.top			= new FormAttachment(secondOptionButton, 20);
		} else if (showFirstOption) {
			data.top			= new FormAttachment(firstOptionButton, 20);
		} else {
			data.top			= new FormAttachment(nameField, 20);
		}
		data.left				= new FormAttachment(iconLabel, 5);
		data.width				= 300;
		messageText				= new Text(container, SWT.READ_ONLY | SWT.WRAP);
		messageText.setLayoutData(data);
		messageText.setBackground(messageText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		
		// Applies the superclass's starting error before any typing; validateName replaces it once
		// the text changes.
		setErrorMessage(initialError);
		
		return container;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	    createButton(parent, IDialogConstants.OK_ID, okLabel, true);
	    createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	    
	    // The name is set after the buttons exist. Because setText fires the modify listener,
	    // validateName checks the prefilled name, and selectAll lets typing replace it.
	    nameField.setFocus();
	    if (value != null) {
	    	nameField.setText(value);
	    	nameField.selectAll();
	    }
	}
	
	public String getName() {
		return value;
	}

	/**
	 * Only an empty field counts as invalid. Any other text, including spaces only, clears the
	 * message by passing null.
	 */
	protected void validateName() {
		String						message			= null;
		
		if (nameField.getText() != null && nameField.getText().length() == 0) {
			message	= EMPTY_NAME_ERROR;
			
		}
		
		setErrorMessage(message);
	}

	/**
	 * False unless the checkbox was shown and ticked when OK was pressed.
	 */
	public boolean isFirstOptionSelected() {
		return firstOptionSelected;
	}

	public boolean isSecondOptionSelected() {
		return secondOptionSelected;
	}
}
