/*
 * Reads the stored serial number from PreferenceAccessor, has LicenseManager rate it, and chooses
 * a dialog from the resulting status.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.license.LicenseManager;
import com.lormebex.license.LicenseStatus;
import com.lormebex.ui.dialogs.BuyDialog;
import com.lormebex.ui.dialogs.SerialNumberDialog;
import com.lormebex.ui.util.ThoughtUiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * View the serial number of this version of Sorting Thoughts.
 * 
 */
public class ViewSerialNumberHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		LicenseStatus licenseStatus = LicenseManager
				.getLicenseStatus(PreferenceAccessor.getInstance().getSerialNumber(), false);

		// Only an INVALID status leads to the buy dialog; every other status goes to
		// SerialNumberDialog, which is given the status to show.
		if (licenseStatus == LicenseStatus.INVALID) {
			new BuyDialog(ThoughtUiHelper.getShell()).open();
		} else {
			new SerialNumberDialog(ThoughtUiHelper.getShell(), licenseStatus)
					.open();
		}

		return null;
	}

}
