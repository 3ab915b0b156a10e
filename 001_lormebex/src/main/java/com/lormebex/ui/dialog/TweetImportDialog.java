/*
 * Asks whether to import new tweets for the configured account and offers a start button for the
 * import. createDialogArea creates a TweetImportThread and an ImportProgressThread tied to this
 * dialog, without starting them, and hands both to an AccountChangeListener on the start button.
 * Background code reaches back into the dialog through the package-visible startButton,
 * enableImport, disableImport and hasTweetsToRemove, and through the widened getParentShell.
 * enableImport and disableImport act only once the button bar exists.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.TwitterSettings;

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

public class TweetImportDialog extends AbstractStandardDialog {

	/**
	 * Package-visible so that updater tasks such as ImportStatusUpdater can relabel it and check
	 * whether it has been disposed.
	 */
	Button startButton;
	
	/**
	 * 
	 * @param parentShell
	 */
	public TweetImportDialog(Shell parentShell) {
		super(parentShell, 400, 150, "Import tweets..");
	}

	protected void buttonPressed(int buttonID) {
		super.buttonPressed(buttonID);
	}

	protected Control createDialogArea(Composite parent) {

		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		// create label
		FormData formDataLabel = new FormData();
		formDataLabel.left = new FormAttachment(composite, 15);

		Label questionLabel = new Label(composite, SWT.WRAP);
		PreferenceAccessor.getInstance();
		// The account name is read once, when the dialog area is built, so a later change to the
		// setting does not show up in this text.
		questionLabel.setText("Do you want import new tweets for account: "
				+ TwitterSettings.getAccount() + " ?");
		questionLabel.setLayoutData(formDataLabel);
		questionLabel.setFont(parent.getFont());

		// create start button
		FormData formDataTaskName = new FormData();
		formDataTaskName.left = new FormAttachment(composite, 15);
		formDataTaskName.top = new FormAttachment(questionLabel, 10);
		formDataTaskName.height = 20;
		formDataTaskName.width = 370;
		startButton = new Button(composite, SWT.BORDER);
		startButton.setText("Start import for tweets");
		startButton.setLayoutData(formDataTaskName);

		// create thread for updating import status and ui
		TweetImportThread importThread = new TweetImportThread(this);
		ImportProgressThread threadForUpdating = new ImportProgressThread(this,
				importThread);

		startButton.addListener(SWT.Selection, new AccountChangeListener(this,
				composite, threadForUpdating, importThread));
		return composite;
	}

	/**
	 * Checks whether or not the old tweets have to be removed.
	 * 
	 * @return boolean
	 */
	final boolean hasTweetsToRemove() {
		boolean hasOldTweets = false;

		// accountInUI is passed as the first argument and accountInDatabase as the second, so an
		// empty stored account never counts as a match.
		String accountInUI = TwitterSettings.getAccount();
		String accountInDatabase = TwitterSettings.getStoredAccount();

		// The result is true only when tweet import is enabled, at least one tweet is stored and
		// the two accounts match. If counting fails, an error dialog is shown and false is
		// returned.
		try {
			// How many tweets are there?
			
			int countOfTweets = DaoProvider.getThoughtDao().countThoughts(
					ThoughtType.TWEETS);
			
			// tweets are stored and the account has not been changed
			if (TwitterSettings
					.isTwitterEnabled()
					&& countOfTweets > 0
					&& isSameAccount(accountInUI,	accountInDatabase)) {
				hasOldTweets = true;
			}

		} catch (ThoughtDataException e) {
			ErrorDialogs.showError("Error", "Can't check to remove old tweets!",
					e, true);
		}
		return hasOldTweets;
	}

	/**
	 * Checks if the same account was entered.
	 * 
	 * @param oldAccount
	 * @param newAccount
	 * @return
	 */
	private boolean isSameAccount(String oldAccount, String newAccount) {
		boolean isSame = false;
		// An empty second argument gives false even when the first is also empty: ("abc","abc")
		// gives true, while ("","") gives false.
		if (newAccount.length() > 0) {
			if (oldAccount.equals(newAccount)) {
				isSame = true;
			}
		}
		return isSame;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				"Import complete", true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL,
				false);
	}
	
	/**
	 * Enables button.
	 */
	final void enableImport() {
		// get OK button
		Button okButton = getButton(IDialogConstants.OK_ID);
		// getButton returns null until the button bar has been created, and then nothing changes.
		// Enabling OK also disables Cancel, which leaves OK, labelled as import complete, as the
		// remaining bar button.
		if (okButton != null) {
			okButton.setEnabled(true);
			getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
		}			
	}

	/**
	 * Disables button.
	 */
	final void disableImport() {
		// get OK button
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Cancel is left in whatever state it already has.
		if (okButton != null) {
			okButton.setEnabled(false);
		}		
	}

	/**
	 * Overrides the protected JFace method only to make it public, so that TweetImportThread can
	 * reach the display.
	 */
	public Shell getParentShell() {
		return super.getParentShell();
	}

}
