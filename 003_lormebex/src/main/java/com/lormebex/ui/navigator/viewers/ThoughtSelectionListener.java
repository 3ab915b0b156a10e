/*
 * Shows a short description of the selected thought in the thought tab's status line. On each tree
 * selection change, the first element, if it is a thought node, is reloaded by id from the owner's
 * DAO. It is then turned into text by UiHelper.getThoughtInfoText and shown with the information
 * icon.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

class ThoughtSelectionListener implements ISelectionChangedListener {

    final ThoughtViewerTab owner;

    ThoughtSelectionListener(final ThoughtViewerTab owner) {
        this.owner = owner;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        ISelection selection = event.getSelection();
        if (selection instanceof TreeSelection) {
            Object firstElement = ((TreeSelection) selection).getFirstElement();

            // display small thought info if the node is Thought
            if (firstElement instanceof ThoughtNode) {
                ThoughtNode thoughtNode = (ThoughtNode) firstElement;
                try {
                    // The DAO is queried on every such selection change. A failure shows an error
                    // dialog and leaves the status line unchanged, as do selections whose first
                    // element is not a thought node.
                    Thought thought = owner.thoughtDao.getThought(thoughtNode.getId());
                    String infoMessage = UiHelper.getThoughtInfoText(thought);
                    UiHelper.setStatusLineInfo(owner.viewSite.getActionBars().getStatusLineManager(),
                            infoMessage, "icons/apps/information.png");
                } catch (ThoughtDataException ex) {
                    ErrorDialogs.showErrorWithLog("DB Error",
                            "Can't retrieve thought!", ex, true);
                }
            }
        }
    }
}
