/*
 * Clears the owning viewer's status line whenever a tree selection starts with a thought node, by
 * passing a null message and a null icon to the shared status-line helper. Any other selection
 * leaves the status line as it was.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

class ClearStatusListener implements ISelectionChangedListener {

    final TwitterViewer owner;

    ClearStatusListener(final TwitterViewer owner) {
        this.owner = owner;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        ISelection selection = event.getSelection();
        // Only tree selections are inspected, and only their first element counts.
        if (selection instanceof TreeSelection) {
            Object firstElement = ((TreeSelection) selection).getFirstElement();
            if (firstElement instanceof ThoughtNode) {
                UiHelper.setStatusLineInfo(owner.viewSite.getActionBars().getStatusLineManager(),
                        null, null);
            }
        }
    }
}
