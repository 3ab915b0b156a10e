package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.preferences.pages.SafeEditData;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialogue for configuring the auto login of a safe.
 * 
 */
public class AutoLoginForThoughtSafeDialog extends Dialog {

	private final String dialogTitle = Messages.AutoLoginForThoughtSafeDialog_0;
	private Button autoLoginButton;
	/** Ability to display a status. */
	Label statusLabel;
	private String message;
	/** Ability to enter the user name. */
	Text userNameText;
	/** Ability to enter the password. */
	Text passwordText;
	private SafeEditData settings;
	private SafeEditData result;
	private Group credentialsGroup;
	private Button checkButton;

	/**
	 * Constructor which initializes the data.
	 * 
	 * @param parentShell for the dialog which defines where the dialog is displayed
	 * @param settings    initial settings for safe
	 */
	public AutoLoginForThoughtSafeDialog(Shell parentShell, SafeEditData settings) {
		super(parentShell);

		this.settings = settings;
	}

	/**
	 * Retrieve the result from dialog.
	 */
	public SafeEditData getResult() {
		return result;
	}

	/**
	 * Stores the entered data when the OK button is pressed.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			result = new SafeEditData();
			result.setUserName(userNameText.getText());
			result.setPassword(passwordText.getText());
			result.setAutoLogin(autoLoginButton.getSelection());
			// keep input data
			result.setId(settings.getId());
			result.setSafeName(settings.getSafeName());
			result.setSafeDirectory(settings.getSafeDirectory());
		} else {
			result = null;
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * Ask database to check credentials.
	 * 
	 * @return true if credentials are OK
	 */
	final boolean validateCredentials() {
		boolean result = false;

		if (autoLoginButton.getSelection()) {
			ThoughtSafe safe = new ThoughtSafe();
			safe.setName(settings.getSafeName());
			safe.setFileName(settings.getSafeFileName());
			safe.setDirectory(settings.getSafeDirectory());

			if (H2Connector.getInstance().checkCredentials(safe, userNameText.getText(), passwordText.getText())) {
				result = true;
			}
		} else {
			// everything is OK! Nothing to check here!
			result = true;
		}
		return result;
	}

	/**
	 * Set window title.
	 * 
	 * @param shell to set title on
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (dialogTitle != null) {
			shell.setText(dialogTitle);
		}
	}

	/**
	 * Set the fixed size of the dialog.
	 */
	@Override
	protected void constrainShellSize() {
		Rectangle bounds = getShell().getBounds();
		bounds.width = 440;
		bounds.height = 290;
		getShell().setBounds(bounds);
	}

	/**
	 * Overrides method from Dialog to create composite used as a dialog area.
	 * 
	 * @param parent the parent composite
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginRight = 10;
		gridLayout.marginLeft = 10;
		composite.setLayout(gridLayout);

		GridData gdAutoLogin = new GridData();
		gdAutoLogin.horizontalAlignment = GridData.FILL;
		gdAutoLogin.grabExcessHorizontalSpace = true;
		gdAutoLogin.horizontalSpan = 2;
		gdAutoLogin.horizontalIndent = 2;
		gdAutoLogin.verticalIndent = 10;

		GridData gdText = new GridData();
		gdText.horizontalAlignment = GridData.FILL;
		gdText.grabExcessHorizontalSpace = true;
		gdText.horizontalSpan = 1;
		gdText.horizontalIndent = 2;

		autoLoginButton = new Button(composite, SWT.CHECK);
		autoLoginButton.setLayoutData(gdAutoLogin);
		autoLoginButton.setText(Messages.AutoLoginForThoughtSafeDialog_1);
		autoLoginButton.setSelection(this.settings.isAutoLogin());
		// add listener
		autoLoginButton.addSelectionListener(new AutoLoginSelectionListener(this));

		GridData gdCredentials = new GridData();
		gdCredentials.verticalIndent = 20;
		gdCredentials.horizontalAlignment = GridData.FILL;
		gdCredentials.grabExcessHorizontalSpace = true;
		gdCredentials.horizontalSpan = 2;
		gdCredentials.horizontalIndent = 3;
		gdCredentials.heightHint = 120;
		gdCredentials.widthHint = 350;
		// a group for credentials
		credentialsGroup = new Group(composite, SWT.SHADOW_IN);
		credentialsGroup.setEnabled(false);
		credentialsGroup.setLayoutData(gdCredentials);
		{
			// user name
			Label userName = new Label(credentialsGroup, SWT.NONE);
			userName.setText(Messages.AutoLoginForThoughtSafeDialog_2);
			userName.setLayoutData(new GridData());
			userName.setLocation(20, 20);
			// user name text
			userNameText = new Text(credentialsGroup, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
			userNameText.addListener(SWT.Modify, new AutoLoginFirstFieldListener(this));
			userNameText.setLocation(120, 15);
			userNameText.setLayoutData(gdText);
			userNameText.setText(this.settings.getUserName());
			userNameText.setSize(200, UiHelper.getTextLineHeight(userNameText));
			userNameText.setEnabled(false);
			// password
			Label password = new Label(credentialsGroup, SWT.NONE);
			password.setText(Messages.AutoLoginForThoughtSafeDialog_3);
			password.setLayoutData(new GridData());
			password.setLocation(20, 50);
			// password text
			passwordText = new Text(credentialsGroup, SWT.BORDER | SWT.SINGLE | SWT.LEFT | SWT.PASSWORD);
			passwordText.addListener(SWT.Modify, new AutoLoginSecondFieldListener(this));
			passwordText.setLocation(120, 45);
			passwordText.setSize(200, UiHelper.getTextLineHeight(passwordText));
			passwordText.setLayoutData(gdText);
			passwordText.setText(this.settings.getPassword());
			passwordText.setEnabled(false);

			userName.pack();
			password.pack();

			// button to check credentials
			checkButton = new Button(credentialsGroup, SWT.PUSH);
			checkButton.setText(Messages.AutoLoginForThoughtSafeDialog_4);
			checkButton.setFont(JFaceResources.getDialogFont());
			checkButton.setLocation(20, 80);
			checkButton.setEnabled(false);
			checkButton.addSelectionListener(new AutoLoginSelectionListener2(this));
			checkButton.setLayoutData(new GridData());

			// status label
			statusLabel = new Label(credentialsGroup, SWT.SHADOW_OUT | SWT.SHADOW_ETCHED_IN);
			statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			statusLabel.setLocation(150, 85);
			statusLabel.setData(Boolean.FALSE);
			statusLabel.setText(Messages.AutoLoginForThoughtSafeDialog_7);
			statusLabel.setSize(200, 50);

			checkButton.pack();
			credentialsGroup.pack();
		}

		updateState();
		return composite;
	}

	/**
	 * Update UI.
	 */
	final void updateState() {
		if (autoLoginButton == null || !autoLoginButton.getSelection() || credentialsGroup == null) {
			// grey out credentials Group if check Button is not selected
			credentialsGroup.setEnabled(false);
			userNameText.setEnabled(false);
			passwordText.setEnabled(false);
			statusLabel.setText("");
			statusLabel.setData(Boolean.FALSE);
			// update UI
			updateButtons();
		} else {
			credentialsGroup.setEnabled(true);
			userNameText.setEnabled(true);
			passwordText.setEnabled(true);
			statusLabel.setData(Boolean.FALSE);
			// update UI
			updateButtons();
		}
	}

	/**
	 * Update UI to make it more consistent with contents of fields.
	 */
	final void updateButtons() {
		// OK button depending on the fields and the checked credentials
		Button button = getButton(IDialogConstants.OK_ID);
		if (button != null) {
			if (autoLoginButton.getSelection()) {
				// if the fields have contents and the credentials were correct, enable the OK button
				if (userNameText.getText().length() > 0 && passwordText.getText().length() > 0
						&& (Boolean) statusLabel.getData()) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
			} else {
				button.setEnabled(true);
			}
		}

		if (autoLoginButton != null && autoLoginButton.getSelection()) {
			// check button depending on whether user name and password are filled
			if (checkButton != null && userNameText.getText().length() > 0 && passwordText.getText().length() > 0) {
				checkButton.setEnabled(true);
			} else if (checkButton != null) {
				checkButton.setEnabled(false);
			}
		}
	}

	/**
	 * Set the message for the dialogue. If the message is null, nothing is shown.
	 * 
	 * @param message to be shown or null if clearing the error message
	 */
	final void setMessage(String message) {
		this.message = message;
		if (statusLabel != null && !statusLabel.isDisposed()) {
			statusLabel.setText(this.message == null ? " \n " : this.message); //$NON-NLS-1$
			statusLabel.getParent().update();
			if ((Boolean) statusLabel.getData()) {
				Control button = getButton(IDialogConstants.OK_ID);
				if (button != null) {
					button.setEnabled(true);
				}

			} else {
				Control button = getButton(IDialogConstants.OK_ID);
				if (button != null) {
					button.setEnabled(false);
				}
			}
		}
	}
}
