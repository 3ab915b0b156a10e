/*
 * Handles double-clicks in the tag tree. A thought node opens its thought in an editor, and a tag
 * node toggles between fully expanded and fully collapsed. The thought is loaded again by node id
 * through the owner's thought DAO. If that load fails, an error dialog with logging is shown and
 * the exception goes no further.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

class TaggedDoubleClickListener implements IDoubleClickListener {

    final TaggedViewerTab owner;

    TaggedDoubleClickListener(final TaggedViewerTab owner) {
        this.owner = owner;
    }

    public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        IStructuredSelection structured = (IStructuredSelection) selection;
        // Only the first selected element is acted on, and elements that are not thought nodes are
        // ignored.
        Object item = structured.getFirstElement();

        if (item instanceof ThoughtNode) {
            ThoughtNode thoughtNode = (ThoughtNode) item;
            ThoughtType thoughtType = thoughtNode.getType();
            // Tag nodes are never opened in an editor; they only expand or collapse.
            if (thoughtType != ThoughtType.TAG) {
                try {
                    Thought thought = owner.thoughtDao.getThought(thoughtNode.getId());
                    UiHelper.openThoughtEditorAsync(thought);
                } catch (ThoughtDataException ex) {
                    ErrorDialogs.showErrorWithLog("DB Error",
                            "Can't open editor with thought!", ex, true);
                }
            } else if (owner.viewer.getExpandedState(item)) {
                // ALL_LEVELS works on the tag's whole subtree at once, not just its direct
                // children.
                owner.viewer.collapseToLevel(item, AbstractTreeViewer.ALL_LEVELS);
            } else {
                owner.viewer.expandToLevel(item, AbstractTreeViewer.ALL_LEVELS);
            }
        }
    }
}
