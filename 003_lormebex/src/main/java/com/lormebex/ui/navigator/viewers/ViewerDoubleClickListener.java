/*
 * Opens the editor for the thought behind a double-clicked node in the mobile viewer. The thought
 * is loaded by the node's id through the owner's DAO. A data error is shown in an error dialog and
 * logged.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class ViewerDoubleClickListener implements IDoubleClickListener {

  final MobileNavigatorViewer owner;


  ViewerDoubleClickListener(MobileNavigatorViewer owner) {
    this.owner = owner;
  }

  @Override
  public void doubleClick(DoubleClickEvent event) {
    // Only the first selected element is used, even when the multi-selection tree has several
    // nodes selected.
    Object selectedObject = ((IStructuredSelection) event.getSelection()).getFirstElement();

    // Other element types are ignored, and so is an empty selection, whose first element is null.
    if (selectedObject instanceof ThoughtNode) {
      ThoughtNode currentNode = (ThoughtNode) selectedObject;

      try {
        Thought thought = owner.thoughtDao.getById(currentNode.getThoughtId());
        UiHelper.openThoughtEditorAsync(thought);
      } catch (ThoughtDataException e) {
        String errorMessage = "Can't open editor with thought!";
        // The failure goes to an error dialog and the log; no editor is opened.
        ErrorDialogs.showErrorWithLog("DB Error", errorMessage, e, true);
      }
    }
  }
}
