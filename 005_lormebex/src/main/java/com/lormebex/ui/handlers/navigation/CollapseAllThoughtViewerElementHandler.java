/*
 * Collapses every node of the thought viewer, reached through the navigator held by the Activator
 * singleton.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Execute the collapse all items in the thought viewer.
 * 
 */
public class CollapseAllThoughtViewerElementHandler extends AbstractHandler {

	/**
	 * Public constant so other code can name this command without repeating the id string.
	 */
	public static final String commandId = "com.lormebex.ui.commands.collapseAllThoughtViewerElementsCommand";

	public Object execute(final ExecutionEvent event) {
		try {
			Activator.getDefault().getThoughtsNavigator().getThoughtViewer().collapseAll();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithException("DB Error",
					"Can't access thought viewer!", e, true);
		}
		return null;
	}
}
