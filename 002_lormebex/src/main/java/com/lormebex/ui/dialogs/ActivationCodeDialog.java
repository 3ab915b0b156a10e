/*
 * Shows the stored activation code in a read-only field and a line naming the major version and
 * license kind. For the two limited license types it also shows an expiry line. The expiry comes
 * from the preference store as a millisecond timestamp string. Only when that value is null or
 * empty does the code fall back to the database setting under the key aed. A preference value that
 * does not parse is logged and leaves the expiry line empty.
 */
package com.lormebex.ui.dialogs;

import com.lormebex.ui.dialog.AbstractStandardDialog;
import com.lormebex.Messages;
import com.lormebex.util.StringUtils;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.helper.DateFormatUtils;
import com.lormebex.ui.helper.UiHelper;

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

public class ActivationCodeDialog extends AbstractStandardDialog {

	/**
	 * Read once when the class loads.
	 */
	private static final String expiryPrefix = Messages.ActivationCodeDialog_0;

	/**
	 * Decides both the text built by describeLicense and whether the expiry label is created at
	 * all. A null value matches none of the branches.
	 */
	private final LicenseType licenseType;

	public ActivationCodeDialog(Shell parentShell, LicenseType licenseType) {
		super(parentShell, 480, 230, Messages.ActivationCodeDialog_1);
		this.licenseType = licenseType;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite parentCanvas = (Composite)super.createDialogArea(parent);

		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 15;
		parentCanvas.setLayout(formLayout);

		FormData msgFd = new FormData();
		msgFd.left = new FormAttachment(parentCanvas, 15);
		msgFd.width = 420;
		Label aviLb1 = new Label(parentCanvas, SWT.WRAP);
		aviLb1.setLayoutData(msgFd);
		aviLb1.setText(Messages.ActivationCodeDialog_2);

		FormData aciFd = new FormData();
		aciFd.left = new FormAttachment(parentCanvas, 15);
		aciFd.top = new FormAttachment(aviLb1, 30);
		aciFd.width = 140;
		Label aciLb1 = new Label(parentCanvas, SWT.NONE);
		aciLb1.setLayoutData(aciFd);
		aciLb1.setText(Messages.ActivationCodeDialog_3);
		// Both the code label and the code field take a scaled font built from the message label's
		// font with the value 14.
		aciLb1.setFont(UiHelper.getScaledFont(aviLb1, 14));

		FormData aviFd = new FormData();
		aviFd.left = new FormAttachment(aciLb1, 10);
		// Uses the same top attachment as the label and sits 10 pixels to its right, so the label
		// and the field form one row.
		aviFd.top = new FormAttachment(aviLb1, 30);
		aviFd.width = 280;
		// READ_ONLY together with setEditable(false) lets the user select and copy the code but
		// not change it.
		Text aciValTx = new Text(parentCanvas, SWT.READ_ONLY | SWT.BORDER);
		aciValTx.setLayoutData(aviFd);
		aciValTx.setText(PreferenceAccessor.getInstance().getActivationCode());
		aciValTx.setFont(UiHelper.getScaledFont(aviLb1, 14));
		aciValTx.setEditable(false);

		FormData avdFd = new FormData();
		avdFd.left = new FormAttachment(parentCanvas, 15);
		avdFd.top = new FormAttachment(aciLb1, 30);
		avdFd.width = 420;
		Label avdLb = new Label(parentCanvas, SWT.NONE);
		avdLb.setLayoutData(avdFd);
		avdLb.setText(Messages.ActivationCodeDialog_4 + describeLicense());
		
		// Only limited licenses get an expiry label, attached 5 pixels under the license line.
		if (licenseType == LicenseType.SINGLE_LIMITED || licenseType == LicenseType.FAMILY_LIMITED) {
			
			FormData avedFd = new FormData();
			avedFd.left = new FormAttachment(parentCanvas, 15);
			avedFd.top = new FormAttachment(avdLb, 5);
			avedFd.width = 420;
			Label aveLb = new Label(parentCanvas, SWT.NONE);
			aveLb.setLayoutData(avedFd);
			aveLb.setText(buildExpiryText());
		}

		return parentCanvas;
	}

	private String describeLicense() {

		// Takes the text before the first dot. For 1.0.1, indexOf returns 1, so majorVersion is
		// "1" and the line begins 1.x.x followed by the license kind in parentheses.
		String majorVersion = "1.0.1".substring(0, "1.0.1".indexOf(".")); //$NON-NLS-1$
		StringBuffer buffer = new StringBuffer(majorVersion);
		buffer.append(".x.x"); //$NON-NLS-1$
		buffer.append(" ("); //$NON-NLS-1$
		// Each of the four types appends its own message. Any other value, null included, leaves
		// nothing between the opening parenthesis and the final message string.
		if (licenseType == LicenseType.SINGLE_UNLIMITED) {
			buffer.append(Messages.ActivationCodeDialog_5);
		} else
		if (licenseType == LicenseType.SINGLE_LIMITED) {
			buffer.append(Messages.ActivationCodeDialog_6);
		} else
		if (licenseType == LicenseType.FAMILY_UNLIMITED) {
			buffer.append(Messages.ActivationCodeDialog_7);
		} else
		if (licenseType == LicenseType.FAMILY_LIMITED) {
			buffer.append(Messages.ActivationCodeDialog_8);
		}

		buffer.append(Messages.ActivationCodeDialog_9); 

		return buffer.toString();
	}

	private String buildExpiryText() {

		StringBuffer buffer = new StringBuffer();

		// Repeats the caller's check, so the method returns an empty string for unlimited types.
		if (licenseType == LicenseType.SINGLE_LIMITED || licenseType == LicenseType.FAMILY_LIMITED) {

			String aed = PreferenceAccessor.getInstance().getActivationExpiryDate();
			if (aed != null && !StringUtils.isEmpty(aed)) {
				try {
					// The preference holds epoch milliseconds. Long.valueOf throws
					// NumberFormatException on non-numeric text, which is logged and leaves the
					// buffer empty.
					long ms = Long.valueOf(aed);
					Date expiry = new Date(ms);

					buffer.append(expiryPrefix + DateFormatUtils.formatDateTime(expiry));
				}
				catch (NumberFormatException ex) {
					LogHelper.logError("Wrong date", ex); //$NON-NLS-1$
				}
			} else {
				// fall back to the expiry date stored in the database
				try {
					// Reached only when the preference is null or empty. A database failure is
					// logged and also yields an empty string.
					String aedStr = DaoProvider.getSettingDao().getSetting("aed"); //$NON-NLS-1$
					if (aedStr != null && !StringUtils.isEmpty(aedStr)) {

						long ms = Long.valueOf(aedStr);
						Date expiry = new Date(ms);

						buffer.append(expiryPrefix + DateFormatUtils.formatDateTime(expiry));
					}
				} catch (ThoughtDataException ex) {
					LogHelper.logError("DB Error", ex); //$NON-NLS-1$
				}
			}
		}

		return buffer.toString();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The dialog offers only an OK button, as the default.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
