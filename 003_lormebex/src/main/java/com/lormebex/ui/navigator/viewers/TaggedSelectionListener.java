/*
 * Clears the tag tab's status line on every selection change, whatever is selected and even when
 * nothing is, by passing a null message and a null icon.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class TaggedSelectionListener implements ISelectionChangedListener {

    final TaggedViewerTab owner;

    TaggedSelectionListener(final TaggedViewerTab owner) {
        this.owner = owner;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        UiHelper.setStatusLineInfo(owner.viewSite.getActionBars().getStatusLineManager(),
                null, null);
    }
}
