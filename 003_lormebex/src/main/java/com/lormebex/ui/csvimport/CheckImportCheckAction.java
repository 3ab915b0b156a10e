/*
 * Context-menu action that flips the check state of the first selected tree element and copies the
 * new state onto its whole subtree. It then expands that element to every level and asks the
 * owning wizard page to recompute whether it is complete.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

class CheckImportCheckAction extends Action {
	final CheckImportMenuListener listener;

	CheckImportCheckAction(CheckImportMenuListener checkImportMenuListener1) {
		listener = checkImportMenuListener1;
	}

	public void run() {
		IStructuredSelection selection = (IStructuredSelection) listener.owner.checkViewer.getSelection();
		Object elem = selection.getFirstElement();
		boolean isChecked = listener.owner.checkViewer.getChecked(elem);
		listener.owner.checkViewer.setChecked(elem, !isChecked);
		listener.owner.checkViewer.setSubtreeChecked(elem, !isChecked);
		listener.owner.checkViewer.expandToLevel(elem, -1);

		listener.owner.dialog.updatePageComplete();
	}
}
