/*
 * Applies a new TagNameSorter to the tagged viewer, not the thought viewer, marking its tree for
 * redraw first; setting the sorter re-sorts the viewer's contents.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.TagNameSorter;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Sort by name in the tagged viewer.
 * 
 */
public class SortByNameTaggedViewerHandler extends AbstractHandler {

  public static final String commandId = "com.lormebex.ui.commands.SortByNameTaggedViewerCommand";

  public Object execute(final ExecutionEvent event) {
    try {
      // A fresh sorter is created on each run, unlike the date handlers that share a static one.
      final TagNameSorter sorter = new TagNameSorter();
      final TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getTaggedViewer();
      viewer.getTree().redraw();
      viewer.setSorter(sorter);
    } catch (ThoughtDataException e) {
      ErrorDialogs.showErrorWithException("DB Error", "Can't access thought viewer!", e, true);
    }
    return null;
  }

}
