/*
 * Puts a fresh ColorSorter on the thought viewer each time the command runs. Setting a sorter on a
 * JFace structured viewer re-sorts its contents, and a failure to reach the viewer is shown as an
 * error dialog.
 */
package com.lormebex.ui.handlers.navigation;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.util.ErrorDialogs;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Sort by color in the thought viewer.
 * 
 */
public class SortByColorThoughtViewerHandler extends AbstractHandler {

  public static final String commandId = "com.lormebex.ui.commands.SortByColorThoughtViewerCommand";

  public Object execute(final ExecutionEvent event) {
    try {
      final ColorSorter sorter = new ColorSorter();
      final TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getThoughtViewer();
      // Marks the whole tree control for repainting before the sorter is swapped in.
      viewer.getTree().redraw();
      viewer.setSorter(sorter);
    } catch (ThoughtDataException e) {
      // ThoughtDataException from the navigator lookup is reported here instead of escaping the
      // handler.
      ErrorDialogs.showErrorWithException("DB Error", "Can't access thought viewer!", e, true);
    }
    return null;
  }

}
