/*
 * Captioned action that holds its owning section. run is empty, so triggering the action does
 * nothing.
 */
package com.lormebex.ui.sections;

import com.lormebex.ui.forms.task.AbstractSection;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class SectionAction extends Action {
  final AbstractSection owner;

  SectionAction(final AbstractSection owner, String caption, ImageDescriptor image) {
    super(caption, image);
    this.owner = owner;
  }

  public void run() {
  }
}
