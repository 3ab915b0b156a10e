/*
 * Selection listener for the attachment section's context menu item. Both callbacks are empty, so
 * choosing the item does nothing.
 */
package com.lormebex.ui.sections;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class AddAttachmentMenuListener implements SelectionListener {
  final AttachmentSection owner;

  AddAttachmentMenuListener(AttachmentSection owner) {
    this.owner = owner;
  }

  public void widgetDefaultSelected(SelectionEvent arg0) {
  }

  public void widgetSelected(SelectionEvent arg0) {
  }
}
