/*
 * Collects a name and a type for a new item. Edits to the name field go through
 * ThoughtTextListener to updateOkButton, which enables OK and either clears or shows the
 * empty-name error. The type combo is handled by ThoughtTypeSelectionListener, which uses
 * paidLicense and typeCombo to push unlicensed users back to the first type. Both constructors
 * likewise force THOUGHT and show SorryDialog when an unlicensed user asks for another type.
 * buttonPressed copies the field and combo into thoughtName and selectedType before closing, and
 * getName and getSelectedType read them afterwards.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.Messages;
import com.lormebex.license.LicenseChecker;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ThoughtDialog extends AbstractStandardDialog {
	
	private static final int						LABEL_WIDTH			= 110;
	private static final String						TEXT_LABEL			= Messages.CreateThoughtDialog_0;
	private static final String						TITLE				= Messages.CreateThoughtDialog_1;
	private static final String						DEFAULT_BUTTON_LABEL= Messages.CreateThoughtDialog_2;
	private static final String						TYPE_LABEL			= Messages.CreateThoughtDialog_3;
	
	/**
	 * Set by buttonPressed: the typed name after OK, the initial text after cancel, and null
	 * before any button press.
	 */
	private String									thoughtName;
	private final String							initialText;
	private Text									nameField;
	private String									buttonLabel;
	/**
	 * Package-visible so ThoughtTypeSelectionListener can reset the selection.
	 */
	Combo											typeCombo;
	private ThoughtType 							initialType;
	/**
	 * Null until OK is pressed with a combo index that maps to a type; cancel leaves it unchanged.
	 */
	private ThoughtType 							selectedType;
	/**
	 * Marker to keep track of whether the dialog is being used for a paid
	 * version of Sorting Thoughts or not. 
	 */
	final boolean									paidLicense;
	
	public ThoughtDialog(Shell parentShell, ThoughtType type) {
		super(parentShell, 400, 170, TITLE);
		
		initialText		= "";
		buttonLabel		= DEFAULT_BUTTON_LABEL;
		initialType		= type;
		paidLicense		= LicenseChecker.isLicensed();

		// Only unlicensed users asking for a type other than THOUGHT reach this. The downgrade
		// happens before the combo is built, so the combo opens on THOUGHT.
		if (!paidLicense && (initialType != ThoughtType.THOUGHT)) {
			initialType	= ThoughtType.THOUGHT;
			new SorryDialog(getShell()).open();
		}
	}

	public ThoughtDialog(Shell parentShell, String initialText, ThoughtType type,
			String dialogTitle, String buttonLabel) {
		super(parentShell, 400, 170, dialogTitle);
		
		this.initialText	= initialText;
		this.buttonLabel	= buttonLabel;
		initialType			= type;
		paidLicense			= LicenseChecker.isLicensed();

		if (!paidLicense && (initialType != ThoughtType.THOUGHT)) {
			initialType	= ThoughtType.THOUGHT;
			new SorryDialog(getShell()).open();
		}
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
		
		/**
		 * Text label 
		 */
		data						= new FormData();
		data.left					= new FormAttachment(container, 15);
		data.width					= LABEL_WIDTH;
		label						= new Label(container, SWT.NONE);
		label.setText(TEXT_LABEL);
		label.setLayoutData(data);
		
		/**
		 * Name text field
		 */
		data	= new FormData();
		data.left			= new FormAttachment(label, 10);
		data.width			= TEXT_WIDTH;
		nameField	= new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		nameField.setLayoutData(data);
		// The initial text is set before the modify listener is attached, so it does not trigger
		// updateOkButton; createButtonsForButtonBar handles the empty case instead.
		nameField.setText(initialText);
		nameField.setFocus();
		
		nameField.addListener(SWT.Modify, new ThoughtTextListener(this));
		
		/**
		 * Type Label
		 */
		data					= new FormData();
		data.left				= new FormAttachment(container, 15);
		data.top				= new FormAttachment(label, 17);
		data.width				= LABEL_WIDTH;
		label					= new Label(container, SWT.NONE);
		label.setText(TYPE_LABEL);
		label.setLayoutData(data);

		/**
		 * Thought Type combobox
		 */
		data = new FormData();
		data.left			= new FormAttachment(label, getLabelOffset());
		data.top			= new FormAttachment(nameField, 10);

		typeCombo			= new Combo(container, SWT.READ_ONLY);
		typeCombo.setItems(getTypeNames());
		typeCombo.setLayoutData(data);
		// The combo index is taken straight from initialType.getValue(), so the order in
		// getTypeNames must match those values; buttonPressed maps the index back through
		// ThoughtType.getThoughtType.
		typeCombo.select(getSelectedTypeIndex());
		
		typeCombo.addSelectionListener(new ThoughtTypeSelectionListener(this));

		/**
		 * Message label
		 */
		data					= new FormData();
		data.top				= new FormAttachment(label, 20);
		data.left				= new FormAttachment(container, 15);
		data.width				= 15;
		iconLabel				= new Label(container, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setImage(ImageCache.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(data);
		
		/**
		 * Text field
		 */
		data					= new FormData();
		data.left				= new FormAttachment(iconLabel, 2);
		data.top				= new FormAttachment(typeCombo, 15);
		data.width				= 300;
		messageText				= new Text(container, SWT.READ_ONLY | SWT.WRAP);
		messageText.setLayoutData(data);
		messageText.setBackground(iconLabel.getBackground());
		
		setErrorMessage(initialError);
		
		return container;
	}

	private int getLabelOffset() {
		int				result;
		
		if (UiHelper.isCompactLayout()) {
			result = 8;
		} else {
			result = 6;
		}
		return result;
	}
	
	private int getSelectedTypeIndex() {
		return initialType.getValue();
	}

	/**
	 * Item order sets the combo indexes: THOUGHT is at 0, the index that
	 * ThoughtTypeSelectionListener falls back to.
	 */
	private String[] getTypeNames() {
		List<String>		names;
		
		names	= new ArrayList<String>();
		names.add(UiHelper.getTypeName(ThoughtType.THOUGHT));
		names.add(UiHelper.getTypeName(ThoughtType.PROJECT));
		names.add(UiHelper.getTypeName(ThoughtType.TASK));
		names.add(UiHelper.getTypeName(ThoughtType.EVENT));
		
		return names.toArray(new String[names.size()]);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// The widgets are read before super.buttonPressed closes the dialog and disposes them.
			if (nameField != null) {
				thoughtName			= nameField.getText();
			}
			
			if (typeCombo != null) {
				try {
					selectedType	= ThoughtType.getThoughtType(typeCombo.getSelectionIndex());
				} catch (ThoughtDataException e) {
					LogHelper.logError("Can't retrieve thought type selection!", e);
				}
			}
		} else {
			// Cancel returns the initial text as the name, not null, so the name alone does not
			// tell a cancel from an OK with unchanged text.
			thoughtName	= initialText;
		}
		
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Runs on every name edit. getButton returns null before the button bar exists, and then
	 * nothing changes. An empty field disables OK and shows the empty-name error, while any other
	 * text enables OK and clears the message.
	 */
	final void updateOkButton() {
		Button			button;
		
		button	= getButton(IDialogConstants.OK_ID);
		if (button != null) {
			if (nameField != null && nameField.getText().length() > 0) {
				button.setEnabled(true);
				setErrorMessage(null);
			} else {
				button.setEnabled(false);
				setErrorMessage(EMPTY_NAME_ERROR);
			}
		}
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	    createButton(parent, IDialogConstants.OK_ID, buttonLabel, true);
	    createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	    
	    Button			button;
	    
	    button	= getButton(IDialogConstants.OK_ID);
	    if (button != null) {
	    	// A prefilled name keeps OK enabled. An empty one starts disabled because no edit has
	    	// yet run updateOkButton.
	    	if (initialText.length() == 0) {
		    	button.setEnabled(false);
	    	}
	    }
	}
	
	public String getName() {
		return thoughtName;
	}
	
	public ThoughtType getSelectedType() {
		return selectedType;
	}
}
