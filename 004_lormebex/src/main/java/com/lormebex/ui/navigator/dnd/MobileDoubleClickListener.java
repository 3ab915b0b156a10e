/*
 * Opens the editor for a thought when it is double-clicked in the mobile tree. The first selected
 * element is looked up again by id through the viewer's DAO. A data error is shown to the user and
 * logged.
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

class MobileDoubleClickListener implements IDoubleClickListener {
	final MobileThoughtViewer mobileViewer;

	MobileDoubleClickListener(MobileThoughtViewer mobileThoughtViewer) {
		this.mobileViewer = mobileThoughtViewer;
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		Object elt = selection.getFirstElement();
		// Only ThoughtNode elements react, so an empty selection (null first element) does
		// nothing.
		if (elt instanceof ThoughtNode) {
			ThoughtNode node = (ThoughtNode) elt;
			try {
				// The full Thought is fetched by id, so the editor gets the stored record rather
				// than the node's display copy.
				Thought thought = mobileViewer.thoughtDao.getThought(node.getId());
				UiHelper.openEditor(thought);
			} catch (ThoughtDataException e) {
				ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with thought!", e, true);
			}
		}
	}
}
