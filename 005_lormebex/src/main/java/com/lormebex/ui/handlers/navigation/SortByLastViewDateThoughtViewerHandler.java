/*
 * Sorts the thought viewer by last view date, using one shared LastViewDateSorter. The tree is
 * marked for redraw and the sorter set; setting it makes the JFace viewer re-sort its contents.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Sort by last view in the thought viewer.
 * 
 */
public class SortByLastViewDateThoughtViewerHandler extends AbstractHandler {

	public static final String commandId = "com.lormebex.ui.commands.SortByLastViewDateThoughtViewerCommand";
	/**
	 * Static, so every execution and every instance of this handler applies the same sorter
	 * object.
	 */
	private static final LastViewDateSorter	sorter	= new LastViewDateSorter();

	public Object execute(final ExecutionEvent event) {
		try {
			final TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getThoughtViewer();
			// Marks the whole tree control for repainting before the sorter changes.
			viewer.getTree().redraw();
			viewer.setSorter(sorter);
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithException("DB Error",
					"Can't access thought viewer!", e, true);
		}
		return null;
	}

}
