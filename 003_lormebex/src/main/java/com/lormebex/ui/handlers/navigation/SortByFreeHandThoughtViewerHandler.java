/*
 * Switches the all-thoughts tree viewer of the navigator to the free-hand sorter, but only for
 * licensed users; unlicensed users get the sorry dialog and nothing is changed. A
 * ThoughtDataException raised while reaching the navigator or viewer is shown in an error dialog
 * and logged, and the command returns null in every case.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * sorts the current tree viewer according to the freehand order
 *
 */
public class SortByFreeHandThoughtViewerHandler extends AbstractHandler {


	public static final String sortByFreeHandCommandId = "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand";
	
	public Object execute(ExecutionEvent event) 
	{
		boolean licensed = LicenseChecker.isLicensed();
		if (licensed == false)
		{
			// The shell comes from the execution event here, not from UiHelper.
			Shell activeShell = HandlerUtil.getActiveShell(event);
			SorryDialog dialog = new SorryDialog(activeShell);
			dialog.open();
		}
		else
		{
	 		try 
			{
				ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
				TreeViewer allViewer = navigator.getAllViewer();
				Tree tree = allViewer.getTree();
				// The tree is redrawn before the sorter is set; in JFace, setting a sorter on a
				// viewer also refreshes the viewer's contents.
				tree.redraw();
				FreeHandSorter sorter = new FreeHandSorter();
				allViewer.setSorter(sorter);
			} 
			catch (ThoughtDataException e) 
			{
				String detailMessage = "Can't access thought viewer!";
				ErrorDialogs.showErrorWithLog("DB Error", detailMessage, e, true);
			} 
		}

		return null;
	}
	

}
