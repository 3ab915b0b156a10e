/*
 * Opens the buy dialog on the shell from ThoughtUiHelper each time the command runs, without
 * reading the execution event.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.ui.dialogs.BuyDialog;
import com.lormebex.ui.util.ThoughtUiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Show a dialog for buying Sorting Thoughts.
 * 
 */
public class BuyLormeBexHander extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		new BuyDialog(ThoughtUiHelper.getShell()).open();
		return null;
	}

}
