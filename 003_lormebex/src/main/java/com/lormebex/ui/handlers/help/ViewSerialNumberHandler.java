/*
 * Reads the stored activation code, resolves it to a license type, and shows the purchase dialog
 * when that type is INVALID, otherwise the activation code dialog for the resolved type. The
 * command always returns null.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.license.LicenseType;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.ActivationCodeDialog;
import com.lormebex.ui.dialog.BuyDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;

public class ViewSerialNumberHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) 
	{
		String activationCode = PreferenceAccessor.getInstance().getActivationCode();
		// The second argument is passed as false; what it controls is defined in LicenseChecker.
		LicenseType licenseType = LicenseChecker.resolveLicenseType(activationCode, false);
		
		if (licenseType == LicenseType.INVALID)
		{
			Shell shell = UiHelper.getActiveShell();
			BuyDialog dialog = new BuyDialog(shell);
			dialog.open();	
		}
		else
		{
			Shell shell = UiHelper.getActiveShell();
			// Every license type other than INVALID reaches this branch, and the dialog receives
			// that type.
			ActivationCodeDialog dialog = new ActivationCodeDialog(shell, licenseType);
			dialog.open();
		}

		return null;
	}


}
