/*
 * Switches the thought viewer to the free-hand sort order for licensed users; unlicensed users get
 * the sorry dialog and the viewer is left untouched.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.error.ErrorReporter;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.navigator.sorter.FreeHandThoughtSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Sort content in thought viewer in free-hand order
 * 
 */
public class SortByFreeHandThoughtViewerHandler extends AbstractHandler {

	public static final String COMMAND_ID = "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand";

	public Object execute(ExecutionEvent event) {
		//check license
		if(!LicenseChecker.isLicensed()) {
			//show pro sorry
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
		} else {
			try {
				TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getThoughtViewer();
				viewer.getTree().redraw();

				// Setting a new sorter makes the JFace viewer re-sort its items at once, while the
				// redraw above only repaints the tree as it is.
				viewer.setSorter(new FreeHandThoughtSorter());
			} catch (ThoughtDataException e) {
				// A failure to reach the viewer is reported and the handler still returns null, so
				// the command itself does not fail.
				ErrorReporter.report("DB Error", "Can't access thought viewer!", e, true);
			}
		}
		return null;
	}

}
