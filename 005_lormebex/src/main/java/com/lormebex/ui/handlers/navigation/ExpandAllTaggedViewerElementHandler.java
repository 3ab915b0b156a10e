/*
 * Expands every node of the tagged viewer, which is reached through the navigator owned by the
 * Activator singleton.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Execute the expand all items in the tagged viewer.
 * 
 */
public class ExpandAllTaggedViewerElementHandler extends AbstractHandler {

  /**
   * Public constant holding this command's id, for code that needs to refer to the command.
   */
  public static final String commandId = "com.lormebex.ui.commands.expandAllTaggedViewerElementsCommand";

  public Object execute(final ExecutionEvent event) {
    try {
      Activator.getDefault().getThoughtsNavigator().getTaggedViewer().expandAll();
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithException("DB Error", "Can't access tagged viewer!", e, true);
    }
    return null;
  }
}
