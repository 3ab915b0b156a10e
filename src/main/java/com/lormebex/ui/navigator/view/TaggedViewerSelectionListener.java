/*
 * On every selection change in the tagged viewer, calls UiHelper.setStatusLineInfo with null for
 * both values on the owner's status line, whatever is now selected.
 */
package com.lormebex.ui.navigator.view;

import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Selection in the tagged viewer: clears the status line.
 */
class TaggedViewerSelectionListener implements ISelectionChangedListener {

	final TaggedViewer owner;

	TaggedViewerSelectionListener(TaggedViewer owner) {
		this.owner = owner;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The event is not read, so an empty selection clears the status line too.
		UiHelper.setStatusLineInfo(owner.getViewSite().getActionBars().getStatusLineManager(), null, null);
	}
}
