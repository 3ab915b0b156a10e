/*
 * Checks a license key from the buy dialog on the UI thread, taking one of two paths chosen by the
 * dialog's activating flag. The trial path accepts any valid key while the trial is unexpired, and
 * the purchase path accepts only unlimited keys. On success the key is saved, the shared
 * free-version source provider is switched to paid, an information box is shown and the dialog is
 * closed. Failures show a warning, and only the trial path clears the stored key.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.license.LicenseType;
import com.lormebex.core.preferences.PreferenceAccessor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.services.ISourceProviderService;

/** Job to try to activate license. */
class ActivateLicenseJob extends UIJob {
	/**
	 * Read for its activating flag, its shell as message parent, and its dialog to close on
	 * success.
	 */
	final BuyDialog buyDialog;

	private final String licenseKey;

	ActivateLicenseJob(final BuyDialog parent, final String activationKey, final String key) {
		// The first argument only names the job; the key itself is kept for runInUIThread.
		super(activationKey);

		buyDialog = parent;

		licenseKey = key;
	}

	@Override
	public IStatus runInUIThread(final IProgressMonitor monitor) {
		final PreferenceAccessor prefs = PreferenceAccessor.getInstance();

		// determine if we can just activate
		if (!buyDialog.activating) {
			// determine tag is valid
			final LicenseType tagType = LicenseChecker.resolveLicenseType(licenseKey, true);

			// if we have a good key and trial is not expired yet
			if ((tagType != LicenseType.INVALID) && !LicenseChecker.isTrialExpired()) {
				prefs.setLicenseKey(licenseKey);

				// update global free vs.paid status
				final ISourceProviderService service = (ISourceProviderService) Activator
						.getDefault().getWorkbench().getService(ISourceProviderService.class);

				final SessionStateProvider editorSourceProvider = (SessionStateProvider) service
						.getSourceProvider("com.lormebex.isFreeVersion");

				editorSourceProvider.setFreeVersion(false);

				String valueMessage = Messages.BuyLormeBexDialog_9;

				// Limited keys get a different success text: SINGLE_LIMITED shows message 10,
				// while SINGLE_UNLIMITED shows message 9.
				if ((tagType == LicenseType.FAMILY_LIMITED) || (tagType == LicenseType.SINGLE_LIMITED)) {
					valueMessage = Messages.BuyLormeBexDialog_10;
				}

				MessageDialog.openInformation(buyDialog.getShell(), Messages.BuyLormeBexDialog_11,
						valueMessage);

				// Closing happens only on success; after any warning the buy dialog stays open.
				buyDialog.getDialog().close();
			} else if ((tagType != LicenseType.INVALID) && LicenseChecker.isTrialExpired()) {
				// clear tag if trial is expired
				prefs.setLicenseKey("");

				// A valid key is still refused once the trial has expired, and the stored key was
				// emptied just above.
				MessageDialog.openWarning(buyDialog.getShell(), Messages.BuyLormeBexDialog_12,
						Messages.BuyLormeBexDialog_17);
			} else {
				// clear bad tag
				prefs.setLicenseKey("");

				MessageDialog.openWarning(buyDialog.getShell(), Messages.BuyLormeBexDialog_12,
						Messages.BuyLormeBexDialog_13);
			}
		}
		// else we are preparing to activate a purchased license
		else {
			// determine tag is valid
			final LicenseType tagType = LicenseChecker.resolveLicenseType(licenseKey, false);

			// only unlimited licenses can be activated here
			if ((tagType == LicenseType.FAMILY_UNLIMITED) || (tagType == LicenseType.SINGLE_UNLIMITED)) {
				// reset trial state
				LicenseChecker.resetTrial(true);

				// The trial state is reset before the purchased key is stored and the provider
				// switched.
				prefs.setLicenseKey(licenseKey);

				// update global free vs.paid status
				final ISourceProviderService service = (ISourceProviderService) Activator
						.getDefault().getWorkbench().getService(ISourceProviderService.class);

				final SessionStateProvider editorSourceProvider = (SessionStateProvider) service
						.getSourceProvider("com.lormebex.isFreeVersion");

				editorSourceProvider.setFreeVersion(false);

				MessageDialog.openInformation(buyDialog.getShell(), Messages.BuyLormeBexDialog_11,
						Messages.BuyLormeBexDialog_9);

				buyDialog.getDialog().close();
			} else if (tagType == LicenseType.INVALID) {
				MessageDialog.openWarning(buyDialog.getShell(), Messages.BuyLormeBexDialog_12,
						Messages.BuyLormeBexDialog_13);
			} else {
				// A valid but limited key is refused here, and the stored key is left as it was.
				MessageDialog.openWarning(buyDialog.getShell(), Messages.BuyLormeBexDialog_12,
						Messages.BuyLormeBexDialog_19);
			}
		}

		// Returns OK for every outcome; results reach the user only through the message boxes.
		return Status.OK_STATUS;
	}

}
