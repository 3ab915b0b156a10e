package com.lormebex.ui.project.sections;

import com.lormebex.ui.handlers.thought.SaveState;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Enables saving and marks the editor dirty when the event start date changes.
 */
class StartDateModifyListener implements ModifyListener {
	final EventSection owner;

	StartDateModifyListener(EventSection owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent e) {
		SaveState.getInstance().setEnabled(true);
		this.owner.editors.setDirty(true);
	}
}
