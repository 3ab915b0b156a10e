/*
 * Double-click handler for the import check tree that toggles the clicked element only. Unlike the
 * context-menu action, it leaves the element's children as they are and does not call
 * updatePageComplete.
 */
package com.lormebex.ui.csvimport;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class CheckImportDoubleClickListener implements IDoubleClickListener {
	final CheckImportThoughtViewer viewer;

	CheckImportDoubleClickListener(CheckImportThoughtViewer viewer) {
		this.viewer = viewer;
	}

	public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		Object elem = selection.getFirstElement();
		boolean isChecked = viewer.checkViewer.getChecked(elem);
		viewer.checkViewer.setChecked(elem, !isChecked);
	}
}
