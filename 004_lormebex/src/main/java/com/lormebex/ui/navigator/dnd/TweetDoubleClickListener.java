/*
 * Handles double-clicks in the tweet tree. An unflagged TWEETS node is loaded through the owner's
 * thoughtDao and opened in the editor, and a failed lookup opens an error dialog. Any other
 * ThoughtNode toggles between fully expanded and fully collapsed.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class TweetDoubleClickListener implements IDoubleClickListener {
  final TwitterViewer owner;

  TweetDoubleClickListener(TwitterViewer owner) {
    this.owner = owner;
  }

  @Override
  public void doubleClick(DoubleClickEvent event) {
    // open the editor for a tweet item, otherwise expand or collapse the item
    final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
    final Object firstElement = selection.getFirstElement();
    if (firstElement instanceof ThoughtNode) {
      final ThoughtNode node = (ThoughtNode) firstElement;
      final ThoughtType nodeType = node.getType();
      // For example, an unflagged TWEETS node opens the editor, while a flagged TWEETS node or a
      // node of another type falls through to the toggle.
      if (nodeType == ThoughtType.TWEETS && !node.isFlagged()) {
        try {
          final Thought tweetThought = owner.thoughtDao.findById(node.getId());
          UiHelper.openEditor(tweetThought);
        } catch (ThoughtDataException e) {
          ErrorDialogs.showErrorWithLog("DB Error",
              "Can't open editor with tweet thought!", e, true);
        }
      } else { // collapse or expand this item
        // ALL_LEVELS applies the expand or collapse to the whole subtree rather than one level.
        if (owner.viewer.getExpandedState(firstElement)) {
          owner.viewer.collapseToLevel(firstElement, AbstractTreeViewer.ALL_LEVELS);
        } else {
          owner.viewer.expandToLevel(firstElement, AbstractTreeViewer.ALL_LEVELS);
        }
      }
    }
  }
}
