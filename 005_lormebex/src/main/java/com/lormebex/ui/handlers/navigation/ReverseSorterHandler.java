/*
 * Flips the direction of the thought viewer's current sorter and then refreshes the viewer through
 * the navigator's refresher so the new order appears.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.Reversible;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Reverses the sort order of the thought viewer.
 * 
 */
public class ReverseSorterHandler extends AbstractHandler {

	public static final String	commandId	= "com.lormebex.ui.commands.ReverseSorterCommand";

	public Object execute(final ExecutionEvent event) {
		try {
			ViewerSorter sorter = Activator.getDefault().getThoughtsNavigator()
					.getThoughtViewer().getSorter();
			// Only sorters implementing Reversible can be flipped; for any other sorter, or none,
			// since instanceof is false for null, nothing changes and no refresh happens.
			if (sorter instanceof Reversible) {
				((Reversible) sorter).toggle();
				// The refresh follows the toggle so the tree is re-sorted with the changed
				// direction.
				Activator.getDefault().getThoughtsNavigator().getThoughtViewerRefresher().refresh();
			}
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithException("DB Error",
					"Can't access thought viewer!", e, true);
		}
		return null;
	}
}
