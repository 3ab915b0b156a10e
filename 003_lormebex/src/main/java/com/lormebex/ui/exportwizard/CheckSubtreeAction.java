/*
 * Context-menu action on the export thought tree. It flips the first selected node and its whole
 * subtree to the opposite of that node's current check state, expands that subtree fully and then
 * refreshes the content page's completion.
 */
package com.lormebex.ui.exportwizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

class CheckSubtreeAction extends Action {
    final ThoughtTreeMenuListener menuListener;

    CheckSubtreeAction(ThoughtTreeMenuListener thoughtTreeMenuListener) {
        this.menuListener = thoughtTreeMenuListener;
    }

    public void run() {
        IStructuredSelection sel = (IStructuredSelection) menuListener.panel.viewer.getSelection();
        Object selectedObj = sel.getFirstElement();

        boolean checked = menuListener.panel.viewer.getChecked(selectedObj);
        menuListener.panel.viewer.setChecked(selectedObj, !checked);
        menuListener.panel.viewer.setSubtreeChecked(selectedObj, !checked);
        // -1 expands every level below the node.
        menuListener.panel.viewer.expandToLevel(selectedObj, -1);
        menuListener.panel.page.updateCompletion();
    }
}
