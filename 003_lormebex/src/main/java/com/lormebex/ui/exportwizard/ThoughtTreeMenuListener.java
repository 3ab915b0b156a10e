/*
 * Fills the export tree's context menu each time it opens. Because the menu manager empties the
 * menu before every showing, a fresh CheckSubtreeAction is created, labelled and stored on the
 * panel every time.
 */
package com.lormebex.ui.exportwizard;

import com.lormebex.Messages;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

class ThoughtTreeMenuListener implements IMenuListener {
    final ThoughtTreePanel panel;

    ThoughtTreeMenuListener(ThoughtTreePanel thoughtTreePanel) {
        this.panel = thoughtTreePanel;
    }

    public void menuAboutToShow(IMenuManager manager) {
        panel.checkSubtreeAction = new CheckSubtreeAction(this);
        panel.checkSubtreeAction.setText(Messages.CheckExportThoughtViewer_0);
        manager.add(panel.checkSubtreeAction);
    }
}
