package com.lormebex.ui.attach;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Marks the task of the section as modified when its category changes.
 */
class CategoryModifyListener implements ModifyListener {
	final TaskSection section;

	CategoryModifyListener(TaskSection section) {
		this.section = section;
	}

	public void modifyText(ModifyEvent event) {
		section.refreshTask();
	}
}
