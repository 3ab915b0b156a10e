package com.lormebex.ui.sections;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class SectionAction extends Action {
  final SectionPart owner;

  SectionAction(final SectionPart owner, String caption, ImageDescriptor image) {
    super(caption, image);
    this.owner = owner;
  }

  public void run() {
  }
}
