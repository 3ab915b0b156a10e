/*
 * Opens the ThoughtSafe info dialog on the active shell, or a SorryDialog instead when no license
 * is present.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.ThoughtSafeInfoDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to show required infos about the ThoughtSafe feature.
 * 
 */
public class ThoughtSafeInfoHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) {

		// Unlicensed use stops here and returns null without showing the info dialog.
		if (!LicenseChecker.isLicensed()) {
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
			return null;
		}

		final ThoughtSafeInfoDialog infoDialog = new ThoughtSafeInfoDialog(HandlerUtil.getActiveShell(event));
		infoDialog.open();

		return null;
	}

}
