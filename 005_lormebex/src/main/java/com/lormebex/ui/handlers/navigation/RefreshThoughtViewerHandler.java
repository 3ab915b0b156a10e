/*
 * Asks the thought viewer's refresher, taken from the navigator held by Activator, to reload the
 * navigation tree.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Refreshes the nodes in the thought viewer.
 * 
 */
public class RefreshThoughtViewerHandler extends AbstractHandler {

	/**
	 * Public constant holding the id of the refresh command.
	 */
	public static final String commandId = "com.lormebex.ui.commands.refreshThoughtViewerCommand";

	public Object execute(final ExecutionEvent event) {
		try {
			Activator.getDefault().getThoughtsNavigator().getThoughtViewerRefresher().refresh();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithException("DB Error",
					"Can't refresh navigation tree!", e, true);
		}
		return null;
	}
}
