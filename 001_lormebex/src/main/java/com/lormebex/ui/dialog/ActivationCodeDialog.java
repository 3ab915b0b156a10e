/*
 * Shows the stored activation code with a version line for the license type passed in and, for
 * limited licenses, an expiry line and a redeem button. The license type is fixed at construction,
 * and isLimitedLicense decides whether the expiry label is built, whether the redeem button is
 * added, and whether getExpiryText looks anything up. The expiry timestamp is read from
 * preferences first, and from the database setting only when the preference is null or empty.
 * Pressing redeem closes this dialog and opens a LicenseDialog in its place, while every other
 * button goes to the base class.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.common.StringUtils;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseType;
import com.lormebex.ui.save.DaoProvider;
import com.lormebex.ui.save.FormatterHelper;
import com.lormebex.ui.save.UiUtils;

import java.util.Date;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog displayed to provide activation code.
 * 
 * 
 */
public class ActivationCodeDialog extends BaseDialog {

  /** Prefix for license expiry text. */
  private static final String expiryPrefix = Messages.ActivationCodeDialog_0;
  /** Redeem button ID. */
  private static final int REDEEM_BUTTON_ID = 1022;
  /** License type. */
  private final LicenseType licenseType;

  /**
   * Constructor.
   * 
   * @param parentShell parent Shell
   * @param licenseType license type
   */
  public ActivationCodeDialog(final Shell parentShell, final LicenseType licenseType) {
    // The content below reaches 445 pixels from the left edge on its widest row (15 + 140 + 10 +
    // 280).
    super(parentShell, 480, 250, Messages.ActivationCodeDialog_1);
    this.licenseType = licenseType;
  }

  /**
   * Creates the custom dialog area.
   * <p>
   * Override to contribute a widgets to the dialog area. This implementation returns
   * a composite containing the images and main message.
   * </p>
   * 
   * @param parent the parent composite
   * @return the control
   */
  @Override
  protected Control createDialogArea(final Composite parent) {
    Composite composite = (Composite)super.createDialogArea(parent);
    FormLayout dialogAreaLayout = new FormLayout();
    dialogAreaLayout.marginTop = 15;
    // Each control is placed by FormData attachments, either to the composite's left edge or below
    // a label created earlier, so labels must be created in this order.
    composite.setLayout(dialogAreaLayout);
    
    FormData messageData = new FormData();
    messageData.left = new FormAttachment(composite, 15);
    messageData.width = 420;
    Label messageLabel = new Label(composite, SWT.WRAP);
    messageLabel.setLayoutData(messageData);
    messageLabel.setText(Messages.ActivationCodeDialog_2);

    FormData textLabelData = new FormData();
    textLabelData.left = new FormAttachment(composite, 15);
    // The caption and the code text both attach 30 below the message label, which puts them on one
    // row.
    textLabelData.top = new FormAttachment(messageLabel, 30);
    textLabelData.width = 140;
    Label textLabel = new Label(composite, 0);
    textLabel.setLayoutData(textLabelData);
    textLabel.setText(Messages.ActivationCodeDialog_3);
    // The 14-point font is derived from the message label's font.
    textLabel.setFont(UiUtils.createFont(messageLabel, 14));

    FormData codeTextData = new FormData();
    codeTextData.left = new FormAttachment(textLabel, 10);
    codeTextData.top = new FormAttachment(messageLabel, 30);
    codeTextData.width = 280;
    // The code is shown for reading only and is filled from preferences, not typed here.
    Text codeText = new Text( composite, SWT.BORDER | SWT.READ_ONLY );
    codeText.setLayoutData(codeTextData);
    codeText.setText(PreferenceAccessor.getInstance().getActivationCode());
    codeText.setFont(UiUtils.createFont(messageLabel, 14));
    codeText.setEditable( false );
    
    FormData versionLabelData = new FormData();
    versionLabelData.left = new FormAttachment(composite, 15);
    versionLabelData.top = new FormAttachment(textLabel, 30);
    versionLabelData.width = 420;
    Label versionLabel = new Label(composite, 0);
    versionLabel.setLayoutData(versionLabelData);
    versionLabel.setText(Messages.ActivationCodeDialog_4 + getLicenseDescription());
    
    // The expiry label is added only for limited licenses, and it stays blank when getExpiryText
    // finds no timestamp.
    if (isLimitedLicense()) {
      FormData expiryLabelData = new FormData();
      expiryLabelData.left = new FormAttachment(composite, 15);
      expiryLabelData.top = new FormAttachment(versionLabel, 5);
      expiryLabelData.width = 420;
      Label expiryLabel = new Label(composite, 0);
      expiryLabel.setLayoutData(expiryLabelData);
      expiryLabel.setText(getExpiryText());
    }
    
    return composite;
  }

  /**
   * Get "About" text for the version description.
   * @return about version text
   */
  private String getLicenseDescription() {
    final String version = "1.4.0"; //$NON-NLS-1$
    // For "1.4.0" the major part is "1", so the text becomes "1.x.x (" plus the license wording
    // plus ActivationCodeDialog_9.
    String majorVersion = version.substring(0, version.indexOf(".")); //$NON-NLS-1$
    StringBuffer versionDescription = new StringBuffer(majorVersion);
    versionDescription.append(".x.x"); //$NON-NLS-1$
    versionDescription.append(" ("); //$NON-NLS-1$
    // A null or unmatched license type appends no wording, leaving just "1.x.x (" and the closing
    // message.
    if (licenseType == LicenseType.SINGLE_UNLIMITED) {
      versionDescription.append(Messages.ActivationCodeDialog_5);
    }
    else if (licenseType == LicenseType.SINGLE_LIMITED) {
      versionDescription.append(Messages.ActivationCodeDialog_6);
    }
    else if (licenseType == LicenseType.FAMILY_UNLIMITED) {
      versionDescription.append(Messages.ActivationCodeDialog_7);
    }
    else if (licenseType == LicenseType.FAMILY_LIMITED) {
      versionDescription.append(Messages.ActivationCodeDialog_8);
    }
    versionDescription.append(Messages.ActivationCodeDialog_9);
    return versionDescription.toString();
  }
  
  /**
   * Get the license expiry text.
   * @return expiry text, empty if none is known
   */
  private String getExpiryText() {
    StringBuffer expiryText = new StringBuffer();
    // Unlimited licenses get an empty string without any lookup.
    if (isLimitedLicense()) {
      String strExpiry = PreferenceAccessor.getInstance().getExpiryTimestamp();
      // Only a null or empty preference value falls through to the database lookup; a present but
      // unparseable one does not.
      if (strExpiry != null && !StringUtils.isEmpty(strExpiry)) {
        try {
          // The stored value is parsed as milliseconds for Date, and a non-numeric string is
          // logged and leaves the text empty.
          Date expiryDate = new Date(Long.valueOf(strExpiry).longValue());
          expiryText.append(expiryPrefix + FormatterHelper.formatDateTime(expiryDate));
        }
        catch (NumberFormatException e) {
          LogHelper.logError("Wrong date", e);
        }
      } else {
        // try to get from database
        try {
          // Fallback source for the same millisecond timestamp, stored as the "aed" setting.
          strExpiry = DaoProvider.getInstance().getSetting("aed"); //$NON-NLS-1$
          if (strExpiry != null && !StringUtils.isEmpty(strExpiry)) {
            Date expiryDate = new Date(Long.valueOf(strExpiry).longValue());
            expiryText.append(expiryPrefix + FormatterHelper.formatDateTime(expiryDate));
          }
        } catch (ThoughtDataException dataException) {
          // A database failure is logged and the expiry text stays empty.
          LogHelper.logError("DB Error", dataException);
        }
      }
    }

    return expiryText.toString();
  }

  @Override
  protected void createButtonsForButtonBar(final Composite parent) {
    // The redeem button appears only for limited licenses, and it is placed before OK.
    if (isLimitedLicense()) {
      createButton(parent, REDEEM_BUTTON_ID, Messages.ActivationCodeDialog_10, false);
    }
    // OK is always present and is the default button.
    createButton(parent, Window.OK, IDialogConstants.OK_LABEL, true);
  }

  @Override
  protected void buttonPressed(int buttonId) {
    if (buttonId == REDEEM_BUTTON_ID) {
      // The active shell is fetched and the license dialog built while this dialog is still open;
      // it is opened only after this one is closed.
      LicenseDialog dialog = new LicenseDialog(UiUtils.getActiveShell(), true);
      getDialog().close();
      dialog.open();
    } else {
      // All other ids, including OK, use the base dialog's handling.
      super.buttonPressed(buttonId);
    }
  }
  
  /**
   * Get reference to this dialog.
   * @return reference to this class
   */
  private BaseDialog getDialog() {
    return this;
  }
  
  /**
   * Returns true, if the license is limited.
   * @return true for limited single and family licenses
   */
  private boolean isLimitedLicense() {
    // A null license type counts as not limited.
    boolean limitedLicense = false;
    if (licenseType == LicenseType.SINGLE_LIMITED || licenseType == LicenseType.FAMILY_LIMITED) {
      limitedLicense = true;
    }
    return limitedLicense;
  }
}
