/*
 * Opens the support address from Messages.SupportHandler_URL0 through SWT's Program.launch,
 * letting the operating system pick the program.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.program.Program;

/**
 * Open the support page.
 * 
 */
public class SupportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		Program.launch(Messages.SupportHandler_URL0);
		return null;
	}

}
