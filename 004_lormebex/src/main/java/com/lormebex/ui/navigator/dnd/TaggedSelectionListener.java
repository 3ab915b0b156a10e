/*
 * Updates the view's status line each time the selection in the tagged tree changes. Null is
 * always passed for both values, whatever was selected.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class TaggedSelectionListener implements ISelectionChangedListener {
	final TaggedViewer taggedViewer;

	TaggedSelectionListener(TaggedViewer taggedThoughtViewer) {
		this.taggedViewer = taggedThoughtViewer;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The status line manager is fetched from the view site on each event rather than stored.
		IStatusLineManager manager = taggedViewer.viewSite.getActionBars().getStatusLineManager();
		UiHelper.updateStatusLine(manager, null, null);
	}
}
