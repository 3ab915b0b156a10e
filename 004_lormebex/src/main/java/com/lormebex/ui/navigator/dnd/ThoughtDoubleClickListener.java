/*
 * Reacts to a double-click in the thought tree by loading the clicked node's thought through the
 * owning ThoughtViewer's thoughtDao and passing it to UiHelper.openEditor. A ThoughtDataException
 * from the lookup opens an error dialog instead.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class ThoughtDoubleClickListener implements IDoubleClickListener {
  final ThoughtViewer owner;

  ThoughtDoubleClickListener(ThoughtViewer owner) {
    this.owner = owner;
  }

  @Override
  public void doubleClick(DoubleClickEvent event) {
    final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
    final Object element = selection.getFirstElement();
    // Only the first selected element counts. Anything that is not a ThoughtNode is ignored
    // without feedback, and so is an empty selection, where getFirstElement gives null.
    if (element instanceof ThoughtNode) {
      final ThoughtNode node = (ThoughtNode) element;
      try {
        final Thought thought = owner.thoughtDao.findById(node.getId());
        UiHelper.openEditor(thought);
      } catch (ThoughtDataException e) {
        ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with thought!", e, true);
      }
    }
  }
}
