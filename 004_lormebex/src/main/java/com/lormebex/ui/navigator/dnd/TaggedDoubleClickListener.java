/*
 * Handles double-clicks in the tagged tree. On a tag node, it toggles the node's whole subtree
 * between expanded and collapsed. On any other thought node, it fetches the thought by id and
 * opens its editor, showing and logging a data error.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class TaggedDoubleClickListener implements IDoubleClickListener {
	final TaggedViewer taggedViewer;

	TaggedDoubleClickListener(TaggedViewer taggedThoughtViewer) {
		this.taggedViewer = taggedThoughtViewer;
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection s = (IStructuredSelection) event.getSelection();
		Object elt = s.getFirstElement();
		// Only ThoughtNode elements react; an empty selection does nothing.
		if (elt instanceof ThoughtNode) {
			ThoughtNode node = (ThoughtNode) elt;
			
			if (node.getType() != ThoughtType.TAG) {
				try {
					Thought thought = taggedViewer.thoughtDao.getThought(node.getId());
					UiHelper.openEditor(thought);
				} catch (ThoughtDataException e) {
					ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with thought!", e, true);
				}
			} else {
				// Level -1 is JFace's "all levels", so a collapse or expand reaches every
				// descendant, not just the direct children.
				if (taggedViewer.tree.getExpandedState(elt)) {
					taggedViewer.tree.collapseToLevel(elt, -1);
				} else {
					taggedViewer.tree.expandToLevel(elt, -1);
				}
			}
		}
	}
}
