package com.lormebex.ui.project.sections;

import com.lormebex.ui.handlers.thought.SaveState;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Enables saving and marks the editor dirty when the event end date changes.
 */
class EndDateModifyListener implements ModifyListener {
	final EventSection owner;

	EndDateModifyListener(EventSection owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent e) {
		SaveState.getInstance().setEnabled(true);
		this.owner.editors.setDirty(true);
	}
}
