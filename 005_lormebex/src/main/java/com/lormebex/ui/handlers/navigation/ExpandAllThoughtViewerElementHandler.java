/*
 * Expands every node of the thought viewer, obtained from the navigator that the Activator
 * singleton holds.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Execute the expand all items in the thought viewer.
 * 
 */
public class ExpandAllThoughtViewerElementHandler extends AbstractHandler {

  /**
   * Public constant with this command's id, letting other code reference the command.
   */
  public static final String commandId = "com.lormebex.ui.commands.expandAllThoughtViewerElementsCommand";

  public Object execute(final ExecutionEvent event) {
    try {
      Activator.getDefault().getThoughtsNavigator().getThoughtViewer().expandAll();
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithException("DB Error", "Can't access thought viewer!", e, true);
    }
    return null;
  }
}
