/*
 * Fills the check tree's context menu. The menu manager removes all items before each showing, so
 * a fresh check action is built, labelled and stored in the viewer each time the menu opens.
 */
package com.lormebex.ui.csvimport;

import com.lormebex.Messages;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

class CheckImportMenuListener implements IMenuListener {
	final CheckImportThoughtViewer owner;

	CheckImportMenuListener(CheckImportThoughtViewer owner) {
		this.owner = owner;
	}

	public void menuAboutToShow(IMenuManager manager) {
		owner.checkAction = new CheckImportCheckAction(this);
		owner.checkAction.setText(Messages.CheckImportThoughtViewer_0);
		manager.add(owner.checkAction);
	}
}
