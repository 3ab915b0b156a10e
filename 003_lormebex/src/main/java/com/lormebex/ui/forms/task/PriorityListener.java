/*
 * Marks the project and its editors dirty whenever the priority combo changes; the new selection
 * itself is not read here.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PriorityListener implements ModifyListener {

	final ProjectSection projectSection;

	PriorityListener(ProjectSection projectSection) {
		this.projectSection = projectSection;
	}

	public void modifyText(ModifyEvent e) {
		projectSection.markDirty();
	}

}
