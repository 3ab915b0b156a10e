/*
 * Shows the stored license key read-only, a line describing the license type and, for limited
 * licenses, an expiry date and a button that leads to the buy dialog, all in a fixed 480 by 250
 * dialog. isLimited decides all three limited-only parts: the expiry label in createDialogArea,
 * the extra button in createButtonsForButtonBar and the text in describeExpiry. The expiry is read
 * from the preferences first and otherwise from a stored setting via the setting DAO; both hold
 * milliseconds since the epoch. Pressing the activate button closes this dialog and opens the buy
 * dialog, while OK keeps the default handling.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.license.LicenseType;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.dialogs.StringHelper;

import java.util.Date;

import org.eclipse.jface.dialogs.IDialogConstants;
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
 * Dialogue for showing the activation code and the license type.
 * 
 */
public class ActivationCodeDialog extends AbstractStandardDialog {

	/**
	 * Put in front of the formatted expiry date by both branches of describeExpiry.
	 */
	private static final String EXPIRY_PREFIX = Messages.ActivationCodeDialog_0;
	/**
	 * Custom id for the activate button; buttonPressed matches on it to open the buy dialog
	 * instead of the default handling.
	 */
	private static final int ACTIVATE_BUTTON_ID = 1022;

	private final LicenseType licenseType;

	/**
	 * Constructor which initializes the data. The size parameters are set to
	 * default values.
	 * 
	 * @param parentShell parent for the dialog which defines where the dialog is
	 *                    displayed
	 * @param licenseType type of license
	 */
	public ActivationCodeDialog(Shell parentShell, LicenseType licenseType) {
		// The base class forces this 480 by 250 size in constrainShellSize, so the 420-pixel rows
		// below fit inside a 15-pixel left margin.
		super(parentShell, 480, 250, Messages.ActivationCodeDialog_1);

		this.licenseType = licenseType;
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
		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = SPACING_LARGE;
		composite.setLayout(formLayout);

		FormData fdThankYou = new FormData();
		fdThankYou.left = new FormAttachment(composite, SPACING_LARGE);
		fdThankYou.width = 420;
		Label thankyou = new Label(composite, SWT.WRAP);
		thankyou.setLayoutData(fdThankYou);
		thankyou.setText(Messages.ActivationCodeDialog_2);

		FormData fdCodeLabel = new FormData();
		fdCodeLabel.left = new FormAttachment(composite, SPACING_LARGE);
		// The label and the code field both attach to the thank-you text with the same offset, so
		// they sit side by side on one row.
		fdCodeLabel.top = new FormAttachment(thankyou, 2 * SPACING_LARGE);
		fdCodeLabel.width = 140;
		Label codeLabel = new Label(composite, SWT.NONE);
		codeLabel.setLayoutData(fdCodeLabel);
		codeLabel.setText(Messages.ActivationCodeDialog_3);
		codeLabel.setFont(UiHelper.getSizedFont(thankyou, 14));

		FormData fdCodeField = new FormData();
		fdCodeField.left = new FormAttachment(codeLabel, SPACING_SMALL);
		fdCodeField.top = new FormAttachment(thankyou, 2 * SPACING_LARGE);
		fdCodeField.width = 280;
		Text codeField = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		codeField.setLayoutData(fdCodeField);
		// Read-only because the dialog only displays the key that is already stored in the
		// preferences.
		codeField.setText(PreferenceAccessor.getInstance().getLicenseKey());
		codeField.setFont(UiHelper.getSizedFont(thankyou, 14));
		codeField.setEditable(false);

		FormData fdLicenseType = new FormData();
		fdLicenseType.left = new FormAttachment(composite, SPACING_LARGE);
		fdLicenseType.top = new FormAttachment(codeLabel, 2 * SPACING_LARGE);
		fdLicenseType.width = 420;
		Label licenseType = new Label(composite, SWT.NONE);
		licenseType.setLayoutData(fdLicenseType);
		licenseType.setText(Messages.ActivationCodeDialog_4 + describeLicense());

		// Only SINGLE_LIMITED and FAMILY_LIMITED get this label; it sits 5 pixels under the
		// license type line.
		if (isLimited()) {
			FormData fdExpiry = new FormData();
			fdExpiry.left = new FormAttachment(composite, SPACING_LARGE);
			fdExpiry.top = new FormAttachment(licenseType, 5);
			fdExpiry.width = 420;
			Label expiry = new Label(composite, SWT.NONE);
			expiry.setLayoutData(fdExpiry);

			expiry.setText(describeExpiry());
		}

		return composite;
	}

	/**
	 * Description of license type.
	 */
	private String describeLicense() {
		// The major version is the part before the first dot, so "1.3.0" yields "1" and the text
		// starts as "1.x.x (".
		String majorVersion = "1.3.0".substring(0, "1.3.0".indexOf("."));
		StringBuffer text = new StringBuffer(majorVersion);
		text.append(".x.x");
		text.append(" (");
		if (licenseType == LicenseType.SINGLE_UNLIMITED) {
			text.append(Messages.ActivationCodeDialog_5);
		} else if (licenseType == LicenseType.SINGLE_LIMITED) {
			text.append(Messages.ActivationCodeDialog_6);
		} else if (licenseType == LicenseType.FAMILY_UNLIMITED) {
			text.append(Messages.ActivationCodeDialog_7);
		} else if (licenseType == LicenseType.FAMILY_LIMITED) {
			text.append(Messages.ActivationCodeDialog_8);
		}
		text.append(Messages.ActivationCodeDialog_9);
		return text.toString();
	}

	/**
	 * Description of expiry date for limited licenses.
	 */
	private String describeExpiry() {
		StringBuffer text = new StringBuffer();
		if (isLimited()) {
			String expiryDateTime = PreferenceAccessor.getInstance().getExpiryDate();
			// Either an absent or an empty preference value sends the lookup to the database.
			if (expiryDateTime == null || StringHelper.isEmpty(expiryDateTime)) {
				// read from database
				try {
					String result = DaoProvider.getSettingDao().getValue("aed");
					if (result != null && !StringHelper.isEmpty(result)) {
						// The stored value is parsed as milliseconds since the epoch; an empty or
						// missing value leaves the text empty.
						text.append(EXPIRY_PREFIX + DateFormatUtils.formatDateTimeShort(new Date(Long.valueOf(result))));
					}
				} catch (ThoughtDataException e) {
					// A database failure is only logged, so the expiry label then shows an empty
					// string.
					LogHelper.logError("DB Error", e);
				}
			} else {
				try {
					text.append(EXPIRY_PREFIX
							+ DateFormatUtils.formatDateTimeShort(new Date(Long.valueOf(expiryDateTime))));
				} catch (NumberFormatException e) {
					LogHelper.logError("Wrong date", e);
				}
			}
		}
		// Returns an empty string for unlimited licenses, though callers only ask for limited
		// ones.
		return text.toString();
	}

	/**
	 * Overriding this method allows us to show a custom button bar.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The buy button is added before OK, and OK stays the default button.
		if (isLimited()) {
			// button to buy license
			createButton(parent, ACTIVATE_BUTTON_ID, Messages.ActivationCodeDialog_10, false);
		}
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/**
	 * Opens the buy dialog for the activate button, otherwise default handling.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == ACTIVATE_BUTTON_ID) {
			// open buy dialog
			final BuyDialog buyDialog = new BuyDialog(UiHelper.getActiveShell(), true);
			// close activation dialog
			getDialog().close();
			// This dialog is closed first, so only the buy dialog stays on screen once it opens.
			buyDialog.open();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	/**
	 * Getter method to return this dialog.
	 */
	private AbstractStandardDialog getDialog() {
		return this;
	}

	/**
	 * Check if license has expiry date.
	 */
	private boolean isLimited() {
		boolean isLimited = false;

		if (licenseType == LicenseType.SINGLE_LIMITED || licenseType == LicenseType.FAMILY_LIMITED) {
			isLimited = true;
		}
		return isLimited;
	}
}
