/*
 * Toggles the check of the first selected node when a node in the export tree is double-clicked.
 * Unlike the context-menu action, it leaves the node's children as they are and does not update
 * page completion itself.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class ThoughtTreeDoubleClickListener implements IDoubleClickListener {
    final ThoughtTreePanel panel;

    ThoughtTreeDoubleClickListener(ThoughtTreePanel thoughtTreePanel) {
        this.panel = thoughtTreePanel;
    }

    public void doubleClick(DoubleClickEvent event) {
        IStructuredSelection sel = (IStructuredSelection) event.getSelection();
        Object selObj = sel.getFirstElement();
        boolean checked = panel.viewer.getChecked(selObj);
        panel.viewer.setChecked(selObj, !checked);
    }
}
