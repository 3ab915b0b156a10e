/*
 * Handles a double click in the tagged viewer by looking only at the first selected element. A
 * ThoughtNode that is not a tag is turned into its Thought through the owner's thoughtDao by id
 * and opened with UiHelper.openThoughtEditorAsync. A tag node is toggled between fully expanded
 * and fully collapsed in the owner's viewer. Any other element is ignored.
 */
package com.lormebex.ui.navigator.view;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Double click in the tagged viewer: opens the editor of a thought, expands or collapses a tag.
 */
class TaggedViewerDoubleClickListener implements IDoubleClickListener {

	final TaggedViewer owner;

	TaggedViewerDoubleClickListener(TaggedViewer owner) {
		this.owner = owner;
	}

	public void doubleClick(DoubleClickEvent event) {
		// With a multiple selection, only the first element is acted on and the others are
		// ignored.
		Object item = ((IStructuredSelection) event.getSelection()).getFirstElement();

		if (item instanceof ThoughtNode) {
			ThoughtNode thoughtNode = (ThoughtNode) item;
			// Tags are not opened in an editor, so a tag node falls through to the expand/collapse
			// toggle below.
			if (thoughtNode.getType() != ThoughtType.TAG) {
				try {
					Thought thought = owner.thoughtDao.getThought(thoughtNode.getId());
					UiHelper.openThoughtEditorAsync(thought);
				} catch (ThoughtDataException ex) {
					// A database failure while loading the thought shows an error dialog and logs
					// the exception, and no editor opens.
					ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with thought!", ex, true);
				}
			} else if (owner.viewer.getExpandedState(item)) {
				owner.viewer.collapseToLevel(item, AbstractTreeViewer.ALL_LEVELS);
			} else {
				owner.viewer.expandToLevel(item, AbstractTreeViewer.ALL_LEVELS);
			}
		}
	}
}
