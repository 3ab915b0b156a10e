/*
 * Command handler that sets top-tag ordering on the navigator's tagged-thoughts viewer rather than
 * the all-thoughts tree, with no license check and no explicit redraw.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.TopTagSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class SortByTopTaggedViewerHandler extends AbstractHandler {
	public static final String commandId = "com.lormebex.ui.commands.SortByTopTaggedViewerCommand";

	public Object execute(ExecutionEvent event) {
		try {
			TopTagSorter sorter = new TopTagSorter();
			
			ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
			// If a ThoughtDataException is raised before this call completes, the sorter is never
			// applied and only the logged error dialog appears.
			nav.getTaggedViewer().setSorter(sorter);
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error", "Can't access thought viewer!", e, true);
		}
		return null;
	}
}
