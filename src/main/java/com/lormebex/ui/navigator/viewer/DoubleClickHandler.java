/*
 * Opens the editor of the thought behind a double-clicked node in the mobile viewer. It takes the
 * first selected element and, if it is a ThoughtNode, loads the Thought by id through the owner's
 * thoughtDao, then opens it with UiHelper.openThoughtEditorAsync. Unlike the tagged viewer's
 * listener, it does not check the node type, so every ThoughtNode goes to an editor.
 */
package com.lormebex.ui.navigator.viewer;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Double click in the mobile viewer: opens the editor of the thought.
 */
class DoubleClickHandler implements IDoubleClickListener {

    final MobileThoughtViewer owner;

    DoubleClickHandler(MobileThoughtViewer owner) {
        this.owner = owner;
    }

    public void doubleClick(DoubleClickEvent event) {
        // Only the first element counts; with several selected nodes, one editor opens.
        Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();

        if (selected instanceof ThoughtNode) {
            ThoughtNode node = (ThoughtNode) selected;
            try {
                Thought thought = owner.thoughtDao.getThought(node.getId());
                UiHelper.openThoughtEditorAsync(thought);
            } catch (ThoughtDataException e) {
                // When the lookup fails, an error dialog shows, the exception is logged and no
                // editor opens.
                ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with thought!", e, true);
            }
        }
    }
}
