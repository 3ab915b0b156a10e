/*
 * Reacts to a double-click in the tweet tree. A tweet node that is not a group is loaded by id
 * through the owning viewer's DAO and opened in an editor. Any other thought node has its whole
 * subtree expanded or collapsed. It reads the owning viewer's tree and DAO fields, so it is only
 * useful after that viewer has created its tree.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Double-click listener of the tweet viewer: opens a tweet in the editor or expands/collapses a group node.
 * 
 */
class TweetDoubleClickListener implements IDoubleClickListener {

    /**
     * Each double-click reads the owner's package-private tree and DAO through this reference.
     */
    final TwitterViewer outer;

    /**
     * TweetDoubleClickListener constructor.
     *
     * @param outer
     *        an outer class parent (TwitterViewer)
     */
    TweetDoubleClickListener(TwitterViewer outer) {
        this.outer = outer;
    }

    /*
     * (non-Javadoc) {@inheritDoc}
     * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
     */
    public void doubleClick(DoubleClickEvent event) {

        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // Only the first element counts, so the rest of a multi-selection is ignored. An empty
        // selection gives null, which fails the instanceof check below.
        Object selectedNode = selection.getFirstElement();

        if (selectedNode instanceof ThoughtNode) {
            ThoughtNode thoughtNode = (ThoughtNode) selectedNode;

            // check if this is a tweet thought
            if (thoughtNode.getType() == ThoughtType.TWEETS && !thoughtNode.isGroup()) {
                try {
                    // The tree node carries only the id, so the full thought is fetched again from
                    // storage. A data error is shown in a dialog and logged instead of
                    // propagating.
                    Thought thought = outer.thoughtDao.getThought(thoughtNode.getId());
                    UiHelper.openThoughtEditorAsync(thought);
                } catch (ThoughtDataException e) {
                    ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with tweet thought!", e, true);
                }
            }
            // handle directories
            else {
                // This toggles the node: an expanded node collapses with all its descendants, and
                // a collapsed one expands to every level.
                if (outer.viewer.getExpandedState(selectedNode)) {
                    outer.viewer.collapseToLevel(selectedNode, TreeViewer.ALL_LEVELS);
                } else {
                    outer.viewer.expandToLevel(selectedNode, TreeViewer.ALL_LEVELS);
                }
            }
        }
    }
}
