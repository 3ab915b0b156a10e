/*
 * Runs on every edit of the end date. It marks the project dirty and, when the editors have a
 * project page, passes that page the current start and end dates.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EndDateListener implements ModifyListener {

	final ProjectSection projectSection;

	EndDateListener(ProjectSection projectSection) {
		this.projectSection = projectSection;
	}

	public void modifyText(ModifyEvent e) {
		projectSection.markDirty();
		if (projectSection.editors.getProjectPage() != null) {
			projectSection.editors.getProjectPage().updateDateRange(projectSection.startDate.getValue(), projectSection.endDate.getValue());
		}
	}

}
