/*
 * Sets a new TopTagSorter on the tagged viewer each time the command runs; unlike the name sort
 * for this viewer, it does not flag the tree for redraw first.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.TopTagSorter;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Sort by top tags in the tagged viewer.
 * 
 */
public class SortByTopTaggedViewerHandler extends AbstractHandler {

  public static final String commandId = "com.lormebex.ui.commands.SortByTopTaggedViewerCommand";

  public Object execute(final ExecutionEvent event) {
    try {
      final TopTagSorter sorter = new TopTagSorter();
      final TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getTaggedViewer();
      // Setting the sorter makes the JFace viewer re-sort the tagged tree.
      viewer.setSorter(sorter);
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithException("DB Error", "Can't access thought viewer!", e, true);
    }
    return null;
  }

}
