/*
 * Updates the workbench status line when the selection in the thought tree changes. The first
 * selected ThoughtNode's id is used to fetch its thought from the owner's thoughtDao,
 * UiHelper.getStatusText turns the thought into text, and that text is shown with an information
 * icon on the owner's view site. A failed lookup opens an error dialog instead.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

class ThoughtSelectionListener implements ISelectionChangedListener {
  final ThoughtViewer owner;

  ThoughtSelectionListener(ThoughtViewer owner) {
    this.owner = owner;
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    final ISelection selection = event.getSelection();
    // A selection that is not a TreeSelection, or whose first element is not a ThoughtNode, leaves
    // the status line as it was.
    if (selection instanceof TreeSelection) {
      final TreeSelection treeSelection = (TreeSelection) selection;

      final Object firstElement = treeSelection.getFirstElement();
      if (firstElement instanceof ThoughtNode) {
        final ThoughtNode node = (ThoughtNode) firstElement;
        final long itemId = node.getId();
        try {
          final Thought thought = owner.thoughtDao.findById(itemId);
          final String status = UiHelper.getStatusText(thought);
          UiHelper.setStatusMessage(owner.viewSite.getActionBars().getStatusLineManager(), status,
              "icons/apps/information.png");
        } catch (ThoughtDataException e) {
          ErrorDialogs.showErrorWithLog("DB Error", "Can't retrieve thought!", e, true);
        }
      }
    }
  }
}
