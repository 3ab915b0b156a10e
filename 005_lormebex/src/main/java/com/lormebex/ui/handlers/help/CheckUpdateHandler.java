package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;
import com.lormebex.ui.util.ThoughtUiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Launches the URL to check for updates.
 * 
 */
public class CheckUpdateHandler extends AbstractHandler {
	private static final String	versionQuery	= "?stVersion=";
	private static final String	osQuery			= "&stOS=";

	@Override
	public Object execute(ExecutionEvent event) {
		Program.launch(new StringBuilder(String.valueOf(Messages.CheckUpdateHandler_0))
				.append(versionQuery).append(getVersion()).append(osQuery)
				.append(getOsName()).toString());
		return null;
	}

	/**
	 * Get the version of Sorting Thoughts to check for updates.
	 * 
	 * @return the version of Sorting Thoughts.
	 */
	private String getVersion() {
		return "1.0.0";
	}

	/**
	 * Discover the OS to check for updates.
	 * 
	 * This will return one of two Operating Systems (OSX or Windows).
	 * 
	 * @return the Operating System as OSX or WIN.
	 */
	private String getOsName() {
		String toReturn = "WIN";
		if (ThoughtUiHelper.isMac()) {
			toReturn = "OSX";
		}
		return toReturn;
	}

}
