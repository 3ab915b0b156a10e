/*
 * Opens the tweet import dialog and, only when it closes with OK, reloads the navigation tree. It
 * then reloads the thought viewer too if the thought index reports it is indexed, and a data
 * failure in either refresh is reported rather than thrown.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.error.ErrorReporter;
import com.lormebex.ui.dialog.TweetImportDialog;
import com.lormebex.ui.save.ThoughtIndex;
import com.lormebex.ui.save.UiUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class RefreshTweetViewerHandler extends AbstractHandler{

	public static final String COMMAND_ID = "com.lormebex.ui.commands.refreshTweetViewerCommand"; 

	public Object execute(ExecutionEvent event) {

		Shell shell = UiUtils.getActiveShell();
		
		int open = new TweetImportDialog(shell).open();
		
		if(open == Dialog.OK){

			try {
				Activator.getDefault().getThoughtsNavigator().getTreeRefresher().refresh();

				// The viewer refresh is skipped while no index exists, but the tree refresh above
				// runs regardless.
				if(ThoughtIndex.isIndexed())
					Activator.getDefault().getThoughtsNavigator().getViewerRefresher().refresh();

			} catch (ThoughtDataException e) {
				ErrorReporter.report("DB Error", "Can't refresh navigation tree!", e, true);
			}
		}
		return null;
	}

}
