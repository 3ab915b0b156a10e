/*
 * Opens the double-clicked thought in an editor. The first selected element, if it is a thought
 * node, is looked up again by id through the owner's thought DAO and passed to the asynchronous
 * editor opener. A load failure shows an error dialog with logging instead of propagating. Every
 * thought node is treated the same way, with no expand or collapse behavior.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class ThoughtDoubleClickListener implements IDoubleClickListener {

    final ThoughtViewerTab owner;

    ThoughtDoubleClickListener(final ThoughtViewerTab owner) {
        this.owner = owner;
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        IStructuredSelection structured = (IStructuredSelection) event.getSelection();
        Object item = structured.getFirstElement();

        if (item instanceof ThoughtNode) {
            ThoughtNode thoughtNode = (ThoughtNode) item;
            try {
                Thought t = owner.thoughtDao.getThought(thoughtNode.getId());
                UiHelper.openThoughtEditorAsync(t);
            } catch (ThoughtDataException ex) {
                ErrorDialogs.showErrorWithLog("DB Error",
                        "Can't open editor with thought!", ex, true);
            }
        }
    }
}
