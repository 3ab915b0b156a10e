/*
 * Command handler that opens the purchase dialog on the currently active shell and returns null
 * once the dialog call returns.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.BuyDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;

public class BuyLormeBexHander extends AbstractHandler
{
	public Object execute(ExecutionEvent event)
	{
		// The shell is looked up through UiHelper rather than taken from the execution event.
		Shell activeShell = UiHelper.getActiveShell();
		BuyDialog dialog = new BuyDialog(activeShell);
		dialog.open();
		return null;
	}
}
