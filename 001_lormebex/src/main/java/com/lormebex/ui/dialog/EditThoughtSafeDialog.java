package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.icons.ImageRegistry;
import com.lormebex.preferences.pages.RemovalSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

public class EditThoughtSafeDialog extends BaseDialog {

	/** The edited safe, or null if the dialog was cancelled. */
	private RemovalSettings resultSafe;

	/** The safe that will be edited. */
	private RemovalSettings existingSafe;

	/** Input field for the safe name. */
	Text nameText;

	/** All other existing names. */
	private List existingNames;

	/**
	 * Creates a new edit dialog for thought safes.
	 * 
	 * @param parentShell
	 *            {@link Shell}
	 * @param safe
	 *            {@link RemovalSettings}
	 */
	public EditThoughtSafeDialog(Shell parentShell, RemovalSettings safe) {
		super(parentShell, 400, 40 + 40 + 30 + 60,
				Messages.EditThoughtSafeDialog_0);
		this.existingSafe = safe;

		existingNames = loadExistingNames();
		existingNames.remove(existingSafe.getName());
	}

	/**
	 * Returns the edited safe.
	 * 
	 * @return {@link RemovalSettings} or null if the dialog was cancelled.
	 */
	public RemovalSettings getResult() {
		return resultSafe;
	}

	/**
	 * Checks if dialog was canceled or not.
	 * 
	 * @param buttonID
	 *            int ID the button.
	 */
	protected void buttonPressed(int buttonID) {

		if (buttonID == IDialogConstants.OK_ID) {
			resultSafe = new RemovalSettings();
			resultSafe.setName(nameText.getText());
			resultSafe.setTypes(existingSafe.getTypes());
			resultSafe.setPeriod(existingSafe.getPeriod());
			resultSafe.setMode(existingSafe.getMode());
		} else {
			resultSafe = null;
		}

		super.buttonPressed(buttonID);
	}

	// ///////////////////
	// UI Composition //
	// ///////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea (org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		// create label for the safe name
		FormData formDataLabel = new FormData();
		formDataLabel.left = new FormAttachment(composite, 15);

		Label thoughtTypeLabel = new Label(composite, SWT.NONE);
		thoughtTypeLabel.setText(Messages.EditThoughtSafeDialog_1);
		thoughtTypeLabel.setLayoutData(formDataLabel);

		// create input field for name
		FormData formDataText = new FormData();
		formDataText.left = new FormAttachment(thoughtTypeLabel, 10);
		formDataText.width = contentWidth;
		nameText = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		nameText.addListener(SWT.Modify, new SafeNameListener(this));
		nameText.setLayoutData(formDataText);
		nameText.setText(existingSafe.getName());
		nameText.setFocus();
		nameText.selectAll();

		// create error label
		FormData formDataErrorIcon = new FormData();
		formDataErrorIcon.top = new FormAttachment(thoughtTypeLabel, 20);
		formDataErrorIcon.left = new FormAttachment(composite, 15);
		formDataErrorIcon.width = 20;
		errorIcon = new Label(composite, SWT.NONE);
		errorIcon.setText("");
		errorIcon.setImage(ImageRegistry.getInstance()
				.getImage("icons/apps/bullet_error.png"));
		errorIcon.setLayoutData(formDataErrorIcon);

		// create error box
		FormData formDataErrorBox = new FormData();
		formDataErrorBox.left = new FormAttachment(errorIcon, 5);
		formDataErrorBox.top = new FormAttachment(nameText, 15);
		formDataErrorBox.width = 300;
		errorText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
		errorText.setLayoutData(formDataErrorBox);
		errorText.setBackground(thoughtTypeLabel.getBackground());

		// set error message
		showError(errorMessage);

		return composite;
	}

	/**
	 * Enables/disables the ok button according to the input validation.
	 */
	final void updateOkButton() {

		// get OK button
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {

			String name = nameText.getText();
			if (isNameNotEmpty(name) && isNameUnique(name)) {
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
			}
		}
	}

	/**
	 * Loads the names of all existing thought safes.
	 * 
	 * @return {@link List} The names.
	 */
	private List loadExistingNames() {

		List names = new ArrayList();

		try {

			// get all thought safes from pref
			List safes = PreferenceAccessor.getInstance().getThoughtSafes();

			// extract all names for display
			ThoughtSafe s;
			for (Iterator iterator = safes.iterator(); iterator.hasNext();) {
				s = (ThoughtSafe) iterator.next();
				names.add(s.getName());
			}
		} catch (ThoughtCoreException e) {
			LogHelper.logError("Can't get all thought safe names!", e);
		}
		return names;
	}

	/**
	 * Checks whether the currently entered safe name is not used by another
	 * existing safe. Displays a corresponding error message and icon if not.
	 * 
	 * @param name
	 *            String The entered safe name.
	 * @return boolean States if the safe name is not used by another existing
	 *         safe.
	 */
	private boolean isNameUnique(String name) {

		boolean result = false;

		if (existingNames != null && !existingNames.contains(name)) {
			result = true;
			showError(null);
		} else {
			showError(Messages.EditThoughtSafeDialog_2);
		}

		return result;
	}

	/**
	 * Checks whether the currently entered safe name is not empty and
	 * displays a corresponding error message and icon if not.
	 * 
	 * @param name
	 *            String The entered safe name.
	 * @return boolean States if a non empty name is given.
	 */

	private boolean isNameNotEmpty(String name) {

		boolean result = false;

		if (name == null || name.length() <= 0) {
			showError(Messages.EditThoughtSafeDialog_3);
		} else {
			result = true;
			showError(null);
		}

		return result;
	}
}
