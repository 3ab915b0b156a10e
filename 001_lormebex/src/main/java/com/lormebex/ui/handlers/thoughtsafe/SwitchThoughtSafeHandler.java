/*
 * Command handler that flushes preferences through PreferenceAccessor and restarts the Eclipse
 * workbench, but only when LicenseChecker.isValid() passes; otherwise it opens a SorryDialog on
 * the event's active shell.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.license.LicenseChecker;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.dialog.SorryDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class SwitchThoughtSafeHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event)
	{
		//if software is not registered then show information dialog
		if(!LicenseChecker.isValid()) {
			SorryDialog sd = new SorryDialog(HandlerUtil.getActiveShell(event));
			sd.open();
			return null;
		}
		
		//otherwise switch safe
		PreferenceAccessor.getInstance().flush();
	    // Restart follows flush, so the flush runs while the workbench is still up.
	    PlatformUI.getWorkbench().restart();
	    
		return null;
	}

}
