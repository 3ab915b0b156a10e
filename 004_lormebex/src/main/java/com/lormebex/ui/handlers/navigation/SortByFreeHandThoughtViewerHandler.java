/*
 * Command handler that switches the navigator's all-thoughts tree to free-hand ordering. An
 * unlicensed installation gets the license dialog instead and nothing changes. The navigator is
 * fetched from the plugin activator on each run. A ThoughtDataException while reaching the viewer
 * is shown and logged in an error dialog, and the handler still returns null.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.license.LicenseChecker;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.dialogs.LicenseRequiredDialog;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.handlers.HandlerUtil;

public class SortByFreeHandThoughtViewerHandler extends AbstractHandler {
	public static final String commandId = "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand";
	
	public Object execute(ExecutionEvent event)
	{
		// free-hand sorting is only available with a license
		if (!LicenseChecker.isLicensed())
		{
			new LicenseRequiredDialog(HandlerUtil.getActiveShell(event)).open();
		}
		else
		{
			try {
				ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
				TreeViewer viewer = nav.getAllViewer();
				viewer.getTree().redraw();
		
				// A new sorter instance is built on every run, unlike the shared static sorter in
				// the last-view-date handler.
				viewer.setSorter(new FreeHandSorter());
			} catch (ThoughtDataException e) {
				ErrorDialogs.showErrorWithLog("DB Error", "Can't access thought viewer!", e, true);
			}
		}
		
		return null;
	}
}
