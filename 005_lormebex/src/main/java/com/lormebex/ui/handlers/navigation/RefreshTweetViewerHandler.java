/*
 * Refreshes the tweet viewer only after the user confirms in RefreshConfirmDialog, then also
 * refreshes the tagged viewer when AutoRefreshSettings reports auto refresh enabled. Any dialog
 * result other than Window.OK skips both refreshes.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.dialogs.RefreshConfirmDialog;
import com.lormebex.ui.util.AutoRefreshSettings;
import com.lormebex.ui.util.ThoughtUiHelper;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;

/**
 * Refreshes the nodes in the tweet viewer.
 * 
 */
public class RefreshTweetViewerHandler extends AbstractHandler {

  public static final String commandId = "com.lormebex.ui.commands.refreshTweetViewerCommand";

  public Object execute(final ExecutionEvent event) {
    final RefreshConfirmDialog dialog = new RefreshConfirmDialog(ThoughtUiHelper.getShell());
    // The confirmation dialog blocks here until closed; its return code decides whether anything
    // is refreshed.
    if (dialog.open() == Window.OK) {
      try {
        Activator.getDefault().getThoughtsNavigator().getTweetViewerRefresher().refresh();
        // The tagged refresh runs after the tweet refresh and only with auto refresh on; if the
        // tweet refresh throws, the tagged refresh is skipped as well.
        if (AutoRefreshSettings.isEnabled()) {
          Activator.getDefault().getThoughtsNavigator().getTaggedViewerRefresher().refresh();
        }
      } catch (ThoughtDataException e) {
        ErrorDialogs.showErrorWithException("DB Error", "Can't refresh navigation tree!", e, true);
      }
    }
    return null;
  }
}
