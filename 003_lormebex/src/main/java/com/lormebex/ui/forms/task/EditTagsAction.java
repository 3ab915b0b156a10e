/*
 * Toolbar action that starts tag editing for a TagSection. It first expands the given section if
 * it is collapsed, then calls editTags and shows any ExecutionException in an error dialog.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.dialogs.ErrorDialogs;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.forms.widgets.Section;

class EditTagsAction extends Action {

	final TagSection tagSection;

	private final Section section;

	EditTagsAction(TagSection tagSection, String text, ImageDescriptor image, Section section) {
		super(text, image);
		this.tagSection = tagSection;
		this.section = section;
	}

	@Override
	public void run() {
		if (!section.isExpanded()) {
			section.setExpanded(true);
		}
		// The exception is caught here, so a failed edit command never escapes run.
		try {
			tagSection.editTags();
		}
		catch (ExecutionException e1) {
			ErrorDialogs.showErrorWithLog("Error", "Can't execute edit tag command!", e1, true);
		}
	}

}
