/*
 * Command handler that applies last-view-date ordering to the navigator's all-thoughts tree, with
 * no license check. Failure to reach the viewer is shown and logged in an error dialog.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

public class SortByLastViewDateThoughtViewerHandler extends AbstractHandler {
	public static final String commandId = "com.lormebex.ui.commands.SortByLastViewDateThoughtViewerCommand";
	/**
	 * Being static, this single sorter is reused by every execution and every instance of the
	 * handler.
	 */
	private final static LastViewDateSorter sorter = new LastViewDateSorter();
	
	public Object execute(ExecutionEvent event) {
		try {
			ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
			TreeViewer viewer = nav.getAllViewer();
			viewer.getTree().redraw();
			viewer.setSorter(sorter);
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error", "Can't access thought viewer!", e, true);
		}
		return null;
	}
}
