package com.lormebex.ui.dialog;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.core.util.KrCy;
import com.lormebex.preferences.pages.TwitterAccountPreferences;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import winterwell.jtwitter.Twitter;
import winterwell.jtwitter.TwitterException;

/**
 * Dialog to configure the Twitter account used for tweet import.
 */
@SuppressWarnings("restriction")
public class TwitterAccountDialog extends Dialog {

  /** Title of the dialog. */
  private final String title = "Configure your Twitter account..";
  /** Button to mark twitter account as active. */
  private Button activateButton;
  /** Label to show the result of an account check. */
  Label warningLabel;
  /** The same label under the name the account check listeners use. */
  Label statusLabel;
  /** Message of the account check status. */
  private String statusMessage;
  /** Username text control. */
  Text userNameText;
  /** Password text control. */
  Text passwordText;
  /** Account data as stored before editing. */
  private TwitterAccountPreferences initialAccount;
  /** User edited account data. */
  private TwitterAccountPreferences result;
  /** Twitter account configuration group. */
  private Group accountGroup;
  /** Check account button. */
  private Button checkButton;
  /** User name as stored before editing. */
  private String savedUserName;

  /**
   * Constructor.
   * 
   * @param shell parent shell
   * @param initialAccount initial account data
   */
  public TwitterAccountDialog(final Shell shell, 
                              final TwitterAccountPreferences initialAccount) {
    super(shell);
    this.initialAccount = initialAccount;
    this.savedUserName = initialAccount.getUserName();    
  }

  /**
   * Get results after the dialog has completed.
   * 
   * @return the edited account data, or null if the dialog was cancelled
   */
  public TwitterAccountPreferences getResult() {
    return result;
  }

  /**
   * Get results after the dialog has completed.
   * 
   * @return the edited account data, or null if the dialog was cancelled
   */
  public TwitterAccountPreferences getSettings() {
    return getResult();
  }

  @Override
  protected void buttonPressed(final int buttonId) {
    if (buttonId == Window.OK) {
      result = new TwitterAccountPreferences();
      result.setActivated(activateButton.getSelection());
      result.setUserName(userNameText.getText());
      result.setPassword(KrCy.getInstance().encrypt(passwordText.getText()));
      if (!savedUserName.equals(userNameText.getText())) {
        result.setSavedUserName(savedUserName);
      }
    } else {
      result = null;
    }
    super.buttonPressed(buttonId);
  }

  /**
   * Check account data.
   * @return true if account is valid
   */
  final boolean checkAccount() {
    boolean validAccount;
    int statusCount = 0;
    if (activateButton.getSelection()) {
      String user = userNameText.getText();
      String pw = null;
      if (passwordText.getText().length() > 0 ) {
        pw = passwordText.getText();
      }
      try {
        new Twitter(user, pw).getStatus();
        validAccount = true;
      } catch (TwitterException e) {
        validAccount = false;
        ErrorDialogs.logError("Twitter account check fail", 
                             "Please check your account data or your internet / proxy configuration.", 
                             e.getMessage());
      }
    } else {
      validAccount = true;
    }
    return validAccount;
  }
  
  /**
   * Configure the shell with title.
   * 
   * @param shell The parent composite
   */
  @Override
  protected void configureShell(final Shell shell) {
    super.configureShell(shell);
    if (title != null) {
      shell.setText(title);
    }
  }

  /**
   * Create the result dialog area.
   * 
   * @param parent the parent composite
   * @return the dialog control
   */
  @Override
  protected Control createDialogArea(final Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    GridLayout gridLayout = new GridLayout(3, false);
    gridLayout.marginRight = 10;
    gridLayout.marginLeft = 10;
    composite.setLayout(gridLayout);

    GridData gridDataButton = new GridData();
    gridDataButton.horizontalAlignment = GridData.FILL;
    gridDataButton.grabExcessHorizontalSpace = true;
    gridDataButton.horizontalSpan = 2;
    gridDataButton.horizontalIndent = 2;
    gridDataButton.verticalIndent = 10;
    
    GridData gridDataText = new GridData();
    gridDataText.horizontalAlignment = GridData.FILL;
    gridDataText.grabExcessHorizontalSpace = true;
    gridDataText.horizontalSpan = 1;
    gridDataText.horizontalIndent = 2;
    
    activateButton = new Button(composite, SWT.CHECK);
    activateButton.setLayoutData(gridDataButton);
    activateButton.setText("Activate your Twitter account for tweet import");
    activateButton.setSelection(initialAccount.isActivated());
    activateButton.addSelectionListener(new TwitterActivateListener(this));
    
    GridData groupLayoutData = new GridData();
    groupLayoutData.verticalIndent = 20;
    groupLayoutData.horizontalAlignment = GridData.FILL;
    groupLayoutData.grabExcessHorizontalSpace = true;
    groupLayoutData.horizontalSpan = 2;
    groupLayoutData.horizontalIndent = 3;
    groupLayoutData.heightHint = 120;
    groupLayoutData.widthHint = 350;
    
    accountGroup = new Group(composite, SWT.SHADOW_IN);
    accountGroup.setEnabled(false);
    accountGroup.setLayoutData(groupLayoutData);
    
    Label userNameLabel = new Label(accountGroup, SWT.NULL);
    userNameLabel.setText("User name:");
    GridData surnameLabelData1 = new GridData();
    userNameLabel.setLayoutData(surnameLabelData1);
    userNameLabel.setLocation(20, 20);
    
    userNameText = new Text(accountGroup, SWT.LEFT | SWT.BORDER | SWT.SINGLE);
    userNameText.addListener(SWT.Modify, new UserNameModifyListener(this));
    userNameText.setLocation(100, 15);
    userNameText.setLayoutData(gridDataText);
    userNameText.setText(initialAccount.getUserName());
    userNameText.setSize(230, UiHelper.getTextHeight(userNameText));
    userNameText.setEnabled(false);
        
    Label passwordLabel = new Label(accountGroup, SWT.NULL);
    passwordLabel.setText("Password:");
    GridData addLabelData = new GridData();
    passwordLabel.setLayoutData(addLabelData);
    passwordLabel.setLocation(20, 50);
    
    passwordText = new Text(accountGroup, SWT.PASSWORD | SWT.LEFT | SWT.BORDER | SWT.SINGLE);
    passwordText.addListener(SWT.Modify, new PasswordModifyListener(this));
    passwordText.setLocation(100, 45);
    passwordText.setSize(230, UiHelper.getTextHeight(passwordText));
    passwordText.setLayoutData(gridDataText);
    passwordText.setText(KrCy.getInstance().decrypt(initialAccount.getPassword()));
    passwordText.setEnabled(false);

    userNameLabel.pack();
    passwordLabel.pack();

    checkButton = new Button(accountGroup, SWT.PUSH);
    checkButton.setText("Check account data");
    checkButton.setFont(JFaceResources.getDialogFont());
    checkButton.setLocation(20, 80);
    checkButton.setEnabled(false);
    checkButton.addSelectionListener(new CheckAccountSelectionListener(this));
    checkButton.setLayoutData(new GridData());
    
    warningLabel = new Label(accountGroup, SWT.SHADOW_OUT | SWT.SHADOW_ETCHED_IN);
    statusLabel = warningLabel;
    warningLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    warningLabel.setLocation(160, 85);
    warningLabel.setData(Boolean.FALSE);
    warningLabel.setText("Please check the account data!");
    warningLabel.setSize(300, 70);

    checkButton.pack();
    accountGroup.pack();

    updateControlState();
    return composite;
  }
  
  /**
   * Update control enable state.
   */
  final void updateControlState() {
    if ((activateButton == null) || (!activateButton.getSelection()) || (accountGroup == null)) {
      accountGroup.setEnabled(false);
      userNameText.setEnabled(false);
      passwordText.setEnabled(false);
      warningLabel.setText("");
      warningLabel.setData(Boolean.FALSE);
      checkButton.setEnabled(false);
      updateButtonState();
    } else {
      accountGroup.setEnabled(true);
      userNameText.setEnabled(true);
      passwordText.setEnabled(true);
      warningLabel.setData(Boolean.FALSE);
      updateButtonState();
    }
  }
  
  /**
   * Update button enable state.
   */
  final void updateButtonState() {
    Button okButton = getButton(Window.OK);
    if (okButton != null) {
      if (activateButton.getSelection()) {
        if (userNameText.getText().length() > 0 &&
            passwordText.getText().length() > 0 && 
            (Boolean) warningLabel.getData()) {
          okButton.setEnabled(true);
        } else {
          okButton.setEnabled(false);
        }
      } else {
        okButton.setEnabled(true);
      }
    }
    
    if (activateButton != null && activateButton.getSelection()) {
      if (checkButton != null && userNameText.getText().length() > 0 && passwordText.getText().length() > 0) {
        checkButton.setEnabled(true);
      } else {
        if (checkButton != null) {
          checkButton.setEnabled(false);          
        }
      }
    }
  }

  /**
   * Check account data (name used by the account check listeners).
   * @return true if account is valid
   */
  final boolean validateCredentials() {
    return checkAccount();
  }

  /**
   * Update control enable state (name used by the activate listener).
   */
  final void updateState() {
    updateControlState();
  }

  /**
   * Update button enable state (name used by the field listeners).
   */
  final void updateButtons() {
    updateButtonState();
  }

  /**
   * Set the status message display (name used by the account check listener).
   * 
   * @param message The message to display
   */
  final void setMessage(final String message) {
    setStatusMessage(message);
  }

  /**
   * Set the status message display.
   * 
   * @param message The error message to display
   */
  final void setStatusMessage(final String message) {
    statusMessage = message;
    if ((warningLabel != null) && (!warningLabel.isDisposed())) {
      warningLabel.setText((statusMessage == null) ? " \n " : statusMessage);
      warningLabel.getParent().update();
      if ((Boolean) warningLabel.getData()) {
        Button okButton = getButton(Window.OK);
        if (okButton != null) {
          okButton.setEnabled(true);
        }
      } else {
        Button okButton = getButton(Window.OK);
        if (okButton != null) {
          okButton.setEnabled(false);
        }
      }
    }
  }

}
