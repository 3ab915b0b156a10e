package com.lormebex.ui.attach;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Marks the task of the section as modified when its estimation type changes.
 */
class EstimationTypeModifyListener implements ModifyListener {
	final TaskSection section;

	EstimationTypeModifyListener(TaskSection section) {
		this.section = section;
	}

	public void modifyText(ModifyEvent event) {
		section.refreshTask();
	}
}
