/*
 * Toolbar action that first expands its section if it is collapsed, then opens a native open-file
 * dialog over the active shell with an all-files filter. open() blocks until the user closes the
 * dialog.
 */
package com.lormebex.ui.sections;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Section;

class AddAttachmentAction extends Action  {
  final AttachmentSection owner;
  private final Section section;
  
  AddAttachmentAction(final AttachmentSection owner, String caption, ImageDescriptor image, Section section) {
    super(caption, image);
    this.owner = owner;
    this.section = section;
  }

  /**
   * Expanding before the modal dialog opens leaves the attachments area visible while the user
   * picks a file.
   */
  public void run() {
    if (!this.section.isExpanded()) {
      this.section.setExpanded(true);
    }
    Shell shell = Display.getCurrent().getActiveShell();
    FileDialog open = new FileDialog(shell, SWT.OPEN);
    open.setFilterExtensions(new String[] {"*.*"});
    open.setText("Add Attachment..");
    open.open(); 
    System.out.println("A1");
  }
}
