/*
 * Modify listener on TaskSection's priority combo; any change calls notifyChanged so the task is
 * marked dirty.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TaskSectionModifyListener3 implements ModifyListener {
	final TaskSection section;

	TaskSectionModifyListener3(TaskSection section) {
		this.section = section;
	}

	public void modifyText(ModifyEvent event) {
		section.notifyChanged();

	}
}
