/*
 * Command handler that opens a ThoughtSafeInfoDialog on the event's active shell when the license
 * check passes, and a SorryDialog instead when it fails; it returns null either way.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.ThoughtSafeInfoDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

public class ThoughtSafeInfoHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event)
	{
		//if software is not registered then show information dialog
		if(!LicenseChecker.isValid()) {
			SorryDialog sd = new SorryDialog(HandlerUtil.getActiveShell(event));
			sd.open();
			// Returning here keeps an unlicensed user from reaching the info dialog.
			return null;
		}
		
		//otherwise show info dialog
		ThoughtSafeInfoDialog d = new ThoughtSafeInfoDialog(HandlerUtil.getActiveShell(event));
		d.open();
		return null;
	}

}
