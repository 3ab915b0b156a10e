/*
 * Sorts the thought viewer by modification date with one shared ModificationDateSorter. The tree
 * is marked for redraw, then the sorter is set, which makes the JFace viewer re-sort.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Sort by modification date in the thought viewer.
 * 
 */
public class SortByModificationDateThoughtViewerHandler extends AbstractHandler {

	public static final String commandId = "com.lormebex.ui.commands.SortByModificationDateThoughtViewerCommand";
	/**
	 * Being static, this sorter is created once and reused by all executions of the command.
	 */
	private static final ModificationDateSorter	sorter	= new ModificationDateSorter();

	public Object execute(final ExecutionEvent event) {
		try {
			final TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getThoughtViewer();
			// The whole tree control is flagged for repaint before the new sorter applies.
			viewer.getTree().redraw();
			viewer.setSorter(sorter);
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithException("DB Error",
					"Can't access thought viewer!", e, true);
		}
		return null;
	}

}
