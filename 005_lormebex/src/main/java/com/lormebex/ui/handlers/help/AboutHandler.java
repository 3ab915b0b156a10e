/*
 * Opens the about dialog on the shell supplied by ThoughtUiHelper; the execution event itself is
 * never read.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.ui.dialogs.AboutDialog;
import com.lormebex.ui.util.ThoughtUiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Shows an about dialog.
 * 
 */
public class AboutHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		new AboutDialog(ThoughtUiHelper.getShell()).open();
		// Handler results are reserved by the command framework, hence null.
		return null;
	}

}
