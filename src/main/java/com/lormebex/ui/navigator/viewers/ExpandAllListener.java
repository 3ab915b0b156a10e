/*
 * Drives one toggle tool item of a navigator shelf. After each click, the item's selection state
 * decides the action: pressed runs the expand command, released runs the collapse command. In both
 * cases the icon and tool tip are first switched to describe what the next click will do. The two
 * command ids come from the constructor and are run through the viewer's handler service.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Toggle button of a navigator shelf: runs the expand-all command when pressed and the collapse-all
 * command when released, and switches icon and tool tip accordingly.
 */
class ExpandAllListener extends SelectionAdapter {

  private final String collapseCommand;
  private final String expandCommand;
  final ShelfNavigatorViewer viewer;

  ExpandAllListener(ShelfNavigatorViewer viewer, String collapseCommand, String expandCommand) {
    this.viewer = viewer;
    this.collapseCommand = collapseCommand;
    this.expandCommand = expandCommand;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    ToolItem toolItem = (ToolItem) e.widget;
    // The selection read here is the state after the click, so a released button means the user
    // asked to collapse.
    if (!toolItem.getSelection()) {
      // The icon and tool tip are changed before the command runs, so they stay changed even when
      // the command throws.
      toolItem.setImage(ImageCache.getInstance().getImage("icons/apps/expandAll.gif"));
      toolItem.setToolTipText(Messages.AbstractViewer_4);
      try {
        viewer.handlerService.executeCommand(collapseCommand, null);
      } catch (Exception ex) {
        // Any exception from the handler service lands here and is rethrown unchecked, with only
        // this message.
        throw new RuntimeException("collapse all command not found"); //$NON-NLS-1$
      }
    } else {
      toolItem.setImage(ImageCache.getInstance().getImage("icons/apps/collapseall.gif"));
      toolItem.setToolTipText(Messages.AbstractViewer_5);
      try {
        viewer.handlerService.executeCommand(expandCommand, null);
      } catch (Exception ex) {
        throw new RuntimeException("expand all command not found"); //$NON-NLS-1$
      }
    }
  }
}
