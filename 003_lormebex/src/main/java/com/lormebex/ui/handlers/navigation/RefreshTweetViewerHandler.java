/*
 * Opens the tweet import dialog and, only when the user confirms with OK, refreshes the tweet pane
 * of the thoughts navigator and, if hashtag import is enabled in TwitterSettings, the tagged pane
 * as well. A ThoughtDataException while refreshing is shown in an error dialog and logged instead
 * of being thrown.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.TwitterSettings;
import com.lormebex.ui.dialog.ImportTweetsDialog;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class RefreshTweetViewerHandler extends AbstractHandler {

	/**
	 * Public command id so other code can refer to this handler's command.
	 */
	public static final String refreshCommandId = "com.lormebex.ui.commands.refreshTweetViewerCommand";
	
	public Object execute(ExecutionEvent event) 
	{		
 		Shell activeWorkbenchShell = com.lormebex.ui.actions.UiHelper.getActiveShell();
 		ImportTweetsDialog dialog = new ImportTweetsDialog(activeWorkbenchShell);
 		int result = dialog.open();
 		
 		// Cancelling or closing the dialog skips every refresh.
 		if (result == Window.OK)
 		{
 			try 
			{
				ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
 				navigator.getTweetPane().refresh();
 				boolean importHashTags = TwitterSettings.isImportHashtags();
 				// The tagged pane is refreshed only when the hashtag import setting is on.
 				if (importHashTags)
 				{
 					navigator.getTaggedPane().refresh();
 				}
			} 
 			catch (ThoughtDataException e) 
			{
 				String detailMessage = "Can't refresh navigation tree!";
				ErrorDialogs.showErrorWithLog("DB Error", detailMessage, e, true);
			} 
	
 		}
 		

		return null;
	}
}
