/*
 * Opens the update page in the system's associated program, adding the app version and a coarse OS
 * code as query parameters to the base address from the message bundle.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;
import com.lormebex.ui.save.UiUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

public class CheckUpdateHandler extends AbstractHandler {

	// referer parameters
	private static final String VERSION_PARAM = "?stVersion=";
	private static final String OS_PARAM = "&stOS=";

	@Override
	public Object execute(ExecutionEvent event) {
		// adding referer params to browse program call
		final String url = Messages.CheckUpdateHandler_0
		               + VERSION_PARAM
		               + getVersion()
		               + OS_PARAM 
		               + getOsName(); 
		// On macOS the launched address ends in "?stVersion=1.4.0&stOS=OSX"; any other system
		// reports WIN.
		Program.launch(url);
		return null;
	}
	
	private String getVersion() {
		return "1.4.0";
	}
	
	private String getOsName() {
		String os = "WIN";
		if(UiUtils.isMacOs()) {
			os = "OSX";
		}
		return os;
	}
}
