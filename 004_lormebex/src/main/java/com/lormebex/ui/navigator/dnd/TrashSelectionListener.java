/*
 * When the first selected element in the trash tree is a ThoughtNode, clears the owning
 * TrashViewer's status line by passing null text and a null icon to UiHelper.setStatusMessage.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

class TrashSelectionListener implements ISelectionChangedListener {
  final TrashViewer owner;

  TrashSelectionListener(TrashViewer owner) {
    this.owner = owner;
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    final ISelection selection = event.getSelection();
    // Other selections, whether not a TreeSelection or with a first element that is not a
    // ThoughtNode, leave the status line untouched.
    if (selection instanceof TreeSelection) {
      final TreeSelection treeSelection = (TreeSelection) selection;

      final Object firstElement = treeSelection.getFirstElement();
      if (firstElement instanceof ThoughtNode) {
        final ThoughtNode node = (ThoughtNode) firstElement;

        UiHelper.setStatusMessage(owner.viewSite.getActionBars().getStatusLineManager(), null, null);
      }
    }
  }
}
