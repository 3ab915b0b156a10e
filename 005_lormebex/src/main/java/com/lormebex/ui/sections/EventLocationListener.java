/*
 * Modify listener for the event section's location field. Any edit enables the global save state
 * and marks the section's editors dirty, so the change can be saved.
 */
package com.lormebex.ui.sections;

import com.lormebex.ui.handlers.thought.SaveState;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Modify listener for event location
 */
class EventLocationListener implements ModifyListener {
  final EventSection owner;

  EventLocationListener(EventSection owner) {
    this.owner = owner;
  }

  public void modifyText(ModifyEvent e) {
    SaveState.getInstance().setEnabled(true);
    this.owner.editors.setDirty(true);
  }
}
