/*
 * Mouse handler for the tag icon labels in EditTagDialog: a press reads the Tag stored as the
 * label's data and passes it to appendTag, while double-click and release do nothing.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.model.Tag;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Label;

/**
 * Listens for mouse events over tag icon labels.
 */
class TagLabelMouseListener implements MouseListener {
	final EditTagDialog dialog;
	
	TagLabelMouseListener(EditTagDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
		Label source = (Label) e.getSource();
		Tag tag = (Tag) source.getData();
		dialog.appendTag(tag);
	}

	public void mouseUp(MouseEvent e) {
	}
}
