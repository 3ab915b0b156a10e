/*
 * Modify listener that, on any text change, enables the global save state and marks the owning
 * form part's editors dirty, so the edit can be saved.
 */
package com.lormebex.ui.sections;

import com.lormebex.ui.handlers.thought.SaveState;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SectionTextListener2 implements ModifyListener {
  final ThoughtFormPart owner;

  SectionTextListener2(ThoughtFormPart owner) {
    this.owner = owner;
  }

  public void modifyText(ModifyEvent e) {
    SaveState.getInstance().setEnabled(true);
    this.owner.editors.setDirty(true);
  }
}
