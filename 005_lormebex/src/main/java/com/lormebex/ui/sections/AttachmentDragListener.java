/*
 * Drag-source listener for the attachment gallery that keeps a reference to its section. Only
 * dragSetData is overridden; DragSourceAdapter supplies empty defaults for the other drag events.
 */
package com.lormebex.ui.sections;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.FileTransfer;

class AttachmentDragListener extends DragSourceAdapter {
  List files = null;
  final AttachmentSection owner;

  AttachmentDragListener(AttachmentSection owner) {
    super();
    this.owner = owner;
  }

  public void dragSetData(DragSourceEvent event) {
    FileTransfer fileTransfer = FileTransfer.getInstance();
    fileTransfer.isSupportedType(event.dataType);
  }
}
