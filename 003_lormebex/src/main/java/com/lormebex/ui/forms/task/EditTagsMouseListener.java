/*
 * Mouse listener that starts tag editing through TagSection.editTags and shows a failed command in
 * an error dialog.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.dialogs.ErrorDialogs;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class EditTagsMouseListener implements MouseListener {

	final TagSection tagSection;

	EditTagsMouseListener(TagSection tagSection) {
		this.tagSection = tagSection;
	}

	public void mouseUp(MouseEvent e) {
		// NOP
	}

	/**
	 * Editing starts on the button press, so a single click is enough; release and double-click
	 * events are ignored.
	 */
	public void mouseDown(MouseEvent e) {
		try {
			tagSection.editTags();
		}
		catch (ExecutionException e1) {
			ErrorDialogs.showErrorWithLog("Error", "Can't execute edit tag command!", e1, true);
		}
	}

	public void mouseDoubleClick(MouseEvent e) {
		// NOP
	}

}
