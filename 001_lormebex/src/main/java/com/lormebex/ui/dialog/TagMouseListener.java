/*
 * Removes a tag from the EditTagDialog as soon as the mouse is pressed on the label showing it;
 * release and double click do nothing.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.model.Tag;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Label;

class TagMouseListener implements MouseListener {
	final EditTagDialog dialog;

	/**
	 * @param editTagDialog
	 */
	TagMouseListener(EditTagDialog editTagDialog) {
		this.dialog = editTagDialog;
	}

	public void mouseUp(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
		// The source must be a Label whose data holds its Tag, or the casts fail.
		Label l = (Label) e.getSource();		
		Tag t = (Tag) l.getData();
		// remove the clicked tag
		dialog.removeTag(t);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}
}
