/*
 * Builds an update-check URL from a base text in Messages plus version and OS query parameters,
 * then hands it to Program.launch so the system's default handler for that URL opens it.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Check if LormeBex is the latest update with an version parameter and OS parameter
 *
 */
public class CheckUpdateHandler extends AbstractHandler
{
	private static final String versionParameter = "?stVersion=";
	private static final String osParameter = "&stOS=";
	
	public Object execute(ExecutionEvent event) 
	{
		// Example: with version 1.3.0 on a Mac the appended part becomes
		// ?stVersion=1.3.0&stOS=OSX.
		String url = 	Messages.CheckUpdateHandler_0 
					+   versionParameter 
					+   getAppVersion() 
					+   osParameter 
					+   getOsName();
		Program.launch(url);
	
		return null;
	}
	
	private String getAppVersion()
	{
		// The version sent is a fixed string, not one read from the running bundle.
		return "1.3.0";
	}
	
	private String getOsName()
	{
		// Any platform that UiHelper does not report as Mac is sent as WIN.
		String osName = "WIN";
		boolean isMac = UiHelper.isMac();
		if (isMac)
		{
			osName = "OSX";
		}
		return osName;
	}
}
