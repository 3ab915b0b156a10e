/*
 * Name-entry dialog with up to three optional checkboxes and an inline error line.
 * createDialogArea stacks the label and input row, then each requested checkbox, then an error
 * icon and read-only error text under the last widget shown. A DuplicateTextListener on the input
 * calls updateErrorMessage on every edit, which shows emptyError while the field is empty. In the
 * JFace order createButtonsForButtonBar runs after the dialog area exists, and it fills in the
 * previous name. buttonPressed snapshots the text and checkbox states so the getters work after
 * close.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
   Asks the user for a new name, optionally offering up to
   three checkboxes.
**/
public class DuplicateDialog extends AbstractStandardDialog {
	private static final String title = Messages.DuplicateDialog_4;
	private static final String messageText = Messages.DuplicateDialog_3;
	private static final String firstCheckText = Messages.DuplicateDialog_2;
	private static final String secondCheckText = Messages.DuplicateDialog_5;
	private static final String thirdCheckText = Messages.DuplicateDialog_1;
	private static final String okText = Messages.DuplicateDialog_0;
	
	/**
	 * Holds the initial name until OK is pressed, then the text typed. After any other button it
	 * is null. It is not null before closing, because the constructor turns a null argument into
	 * an empty string.
	 */
	private String enteredText = "";
	private Text inputField;
	private final boolean showFirst;
	private final boolean showThird;
	/**
	 * The constructor takes the flags in the order first, third, second, while the layout stacks
	 * them first, second, third.
	 */
	private final boolean showSecond;
	/**
	 * Each checkbox stays null when its flag is false; buttonPressed checks for null and reports
	 * false.
	 */
	private Button firstCheckbox;
	private Button thirdCheckbox;
	private Button secondCheckbox;
	private boolean firstChecked;
	private boolean secondChecked;
	private boolean thirdChecked;
	
	/**
	 * @param parentShell parent shell
	 * @param text previous text, may be null
	 * @param showFirst true if the first checkbox is displayed
	 * @param showThird true if the third checkbox is displayed
	 * @param showSecond true if the second checkbox is displayed
	 * @param height height of the dialog
	 */
	public DuplicateDialog(Shell parentShell, String text,  
			boolean showFirst, boolean showThird, boolean showSecond, int height) {
		// The height comes from the caller, as documented above; the 400 is fixed.
		super(parentShell, 400, height, title);
		
		if (text == null) {
			enteredText = "";
		}
		else {
			enteredText = text;
		}
		this.showFirst = showFirst;
		this.showSecond = showSecond;
		this.showThird = showThird;
	}
	
	@Override
	protected void buttonPressed(int index) {
		// On OK, the text and every checkbox state are copied while the widgets still exist. In
		// the standard JFace flow the dialog closes and disposes them right after
		// super.buttonPressed.
		if (index == IDialogConstants.OK_ID) {
			enteredText = inputField.getText();
			if (firstCheckbox != null) {
				firstChecked = firstCheckbox.getSelection();
			}
			else {
				firstChecked = false;
			}
			if (thirdCheckbox != null) {
				thirdChecked = thirdCheckbox.getSelection();
			}
			else {
				thirdChecked = false;
			}
			if (secondCheckbox != null) {
				secondChecked = secondCheckbox.getSelection();
			}
			else {
				secondChecked = false;
			}
		}
		else {
			// Any other button clears the result: null text marks a non-OK close, and all flags
			// become false.
			enteredText = null;
			firstChecked = false;
			thirdChecked = false;
			secondChecked = false;
		}
		super.buttonPressed(index);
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
		formData.left = new FormAttachment(content, 15);
		Label label = new Label(content, SWT.NONE);
		label.setText(messageText);
		label.setLayoutData(formData);
		
		FormData textData = new FormData();
		// The input sits on the same row as the label, 10 pixels to its right, with the inherited
		// inputWidth.
		textData.left = new FormAttachment(label, 10);
		textData.width = inputWidth;
		inputField = new Text(content, SWT.SINGLE | SWT.BORDER  | SWT.LEFT);
		inputField.setLayoutData(textData);
		// Every change to the field, typed or set by code, runs updateErrorMessage through this
		// listener.
		inputField.addModifyListener(new DuplicateTextListener(this));

		if (showFirst) {
			FormData checkOneData = new FormData();
			checkOneData.top = new FormAttachment(inputField, 10);
			checkOneData.left = new FormAttachment(content, 15);
			firstCheckbox = new Button(content, SWT.CHECK);
			firstCheckbox.setLayoutData(checkOneData);
			firstCheckbox.setText(firstCheckText);
			firstCheckbox.setSelection(false);
			firstCheckbox.setVisible(showFirst);
		}
		if (showSecond) {
			FormData checkTwoData = new FormData();
			// The second checkbox attaches under the first when that one is shown, otherwise
			// directly under the input field.
			if (showFirst) {
				checkTwoData.top = new FormAttachment(firstCheckbox, 10);
			}
			else {
				checkTwoData.top = new FormAttachment(inputField, 10);	
			}
			checkTwoData.left = new FormAttachment(content, 15);
			secondCheckbox = new Button(content, SWT.CHECK);
			secondCheckbox.setLayoutData(checkTwoData);
			secondCheckbox.setText(secondCheckText);
			secondCheckbox.setSelection(false);
			secondCheckbox.setVisible(showSecond);
		}
		
		
		if (showThird) {
			FormData checkThreeData = new FormData();
			// The third checkbox attaches under the lowest shown checkbox above it: the second if
			// shown, else the first, else the input field. E.g. showFirst true and showSecond
			// false gives the order input, first, third.
			if (showFirst && !showSecond) {
				checkThreeData.top = new FormAttachment(firstCheckbox, 10);
			}
			else if (showSecond) {
				checkThreeData.top = new FormAttachment(secondCheckbox, 10);
			}
			else {
				checkThreeData.top = new FormAttachment(inputField, 10);	
			}
			checkThreeData.left = new FormAttachment(content, 15);
			thirdCheckbox = new Button(content, SWT.CHECK);
			thirdCheckbox.setLayoutData(checkThreeData);
			thirdCheckbox.setText(thirdCheckText);
			thirdCheckbox.setSelection(false);
			thirdCheckbox.setVisible(showThird);
		}
		
		
		FormData errorIconData = new FormData();
		// The error row attaches 10 pixels below the last checkbox shown, or 20 pixels below the
		// input when no checkbox is shown. The icon and the text follow the same chain so they
		// stay on one line.
		if (showThird) {
			errorIconData.top = new FormAttachment(thirdCheckbox, 10);
		}
		else if (showSecond) {
			errorIconData.top = new FormAttachment(secondCheckbox, 10);
		}
		else if (showFirst) {
			
			errorIconData.top = new FormAttachment(firstCheckbox, 10);
		}
		else {
			errorIconData.top = new FormAttachment(inputField, 20);
		}
		
		errorIconData.left = new FormAttachment(content, 15);
		errorIconData.width = 20;		
		errorIcon = new Label(content, SWT.NONE);
		errorIcon.setText("");
		Image errorImage = ImageCache.getInstance().getImage("icons/apps/bullet_error.png");
		errorIcon.setImage(errorImage);
		errorIcon.setLayoutData(errorIconData);

		
		FormData errorData = new FormData();
		if (showThird) {
			errorData.top = new FormAttachment(thirdCheckbox, 10);
		}
		else if (showSecond) {
			errorData.top = new FormAttachment(secondCheckbox, 10);
		}
		else if (showFirst) {
			errorData.top = new FormAttachment(firstCheckbox, 10);
		}
		else {
			errorData.top = new FormAttachment(inputField, 20);
		}
		errorData.left = new FormAttachment(errorIcon, 5);
		errorData.width = 300;		
		// Read-only wrapped Text painted with the widget background color, so the message looks
		// like a label and cannot be edited.
		errorText = new Text(content, SWT.WRAP | SWT.READ_ONLY);
		errorText.setLayoutData(errorData);
		errorText.setBackground(errorText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		// Shows the inherited initialError when the dialog opens, before any edit.
		setErrorMessage(initialError);
		
		return content;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, okText, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
		// Focus plus select-all means typing replaces the whole previous name. Setting a non-empty
		// name fires the modify listener, which resets the error message to null.
		inputField.setFocus();
		if (enteredText != null) {
			inputField.setText(enteredText);
			inputField.selectAll();
		}
	}
	
	public String getEnteredText() {
		return enteredText;
	}
	
	/* (non-Javadoc)
	 * @see com.lormebex.ui.dialog.BaseDialog#updateErrorMessage
	 */
	protected void updateErrorMessage() {
		String newErrorMessage = null;
		// Only an empty field yields an error. A whitespace-only name such as "  " passes, and any
		// non-empty text resets the message to null.
		if ((inputField.getText() != null) && (inputField.getText().length() == 0)) { 
			newErrorMessage = emptyError;
		}
		setErrorMessage(newErrorMessage);		
	}

	/**
	 * These getters reflect the last buttonPressed call; before any button is pressed they are
	 * false.
	 */
	public boolean isFirstChecked() {
		return firstChecked;
	}

	public boolean isThirdChecked() {
		return thirdChecked;
	}

	public boolean isSecondChecked() {
		return secondChecked;
	}
}
