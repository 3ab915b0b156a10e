/*
 * Drag source that stores the navigator selection in JFace's shared LocalSelectionTransfer when a
 * drag starts, hands it out as the drag data, and clears it when the drag ends.
 */
package com.lormebex.ui.navigator.dnd;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drag source of the navigator trees: hands the selected thought nodes to the drop adapter through
 * the local selection transfer.
 */
public class ThoughtDragAdapter extends DragSourceAdapter {

	private final TreeViewer viewer;

	public ThoughtDragAdapter(TreeViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		// An empty selection cancels the drag before anything is stored.
		event.doit = !selection.isEmpty();
		if (event.doit) {
			LocalSelectionTransfer.getTransfer().setSelection(selection);
			// The mask turns the signed int event time into its unsigned value; for example, -1
			// becomes 4294967295.
			LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFFFFFFL);
		}
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		// Fills in the data only for the local selection transfer type.
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
			event.data = LocalSelectionTransfer.getTransfer().getSelection();
		}
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		// Clearing the selection and its time keeps a finished drag's nodes from being picked up
		// by a later drop.
		LocalSelectionTransfer.getTransfer().setSelection(null);
		LocalSelectionTransfer.getTransfer().setSelectionSetTime(0);
	}
}
