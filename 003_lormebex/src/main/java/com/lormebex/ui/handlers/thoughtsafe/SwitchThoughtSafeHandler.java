/*
 * Toggles the ThoughtSafe preference and restarts the workbench so the change takes effect.
 * Unlicensed users get a SorryDialog and nothing changes.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to switch the ThoughtSafe mode on/off.
 * 
 */
public class SwitchThoughtSafeHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) {

		if (!LicenseChecker.isLicensed()) {
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
			return null;
		}

		// Flipped before the restart so the stored value is already changed when the workbench
		// comes back up.
		PreferenceAccessor.getInstance().switchThoughtSafe();

		// restart the app to enable changes
		PlatformUI.getWorkbench().restart();

		return null;
	}
}
