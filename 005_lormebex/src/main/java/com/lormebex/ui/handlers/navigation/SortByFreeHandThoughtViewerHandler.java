/*
 * Switches the thought viewer to free hand sorting only when LicenseManager reports the software
 * unlocked. Otherwise a FreeHandSortDialog opens on the event's active shell and the viewer's
 * sorter is left unchanged.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.license.LicenseManager;
import com.lormebex.ui.dialogs.FreeHandSortDialog;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Sort by free hand in the thought viewer.
 * 
 */
public class SortByFreeHandThoughtViewerHandler extends AbstractHandler {

	public static final String commandId = "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand";

	public Object execute(final ExecutionEvent event) {
		// If the software is locked then let them know about free hand sorting
		if (!LicenseManager.isUnlocked()) {
			new FreeHandSortDialog(HandlerUtil.getActiveShell(event)).open();
		} else {
			try {
				final TreeViewer viewer = Activator.getDefault()
						.getThoughtsNavigator().getThoughtViewer();
				// Requests a full repaint of the tree control before the new sorter is applied.
				viewer.getTree().redraw();
				// A new FreeHandSorter is built on every call, so no sorter object is reused
				// between executions.
				viewer.setSorter(new FreeHandSorter());
			} catch (ThoughtDataException e) {
				// Failure to reach the viewer is shown in an error dialog; the handler still
				// returns null.
				ErrorDialogs.showErrorWithException("DB Error",
						"Can't access thought viewer!", e, true);
			}
		}
		return null;
	}

}
