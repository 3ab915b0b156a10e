/*
 * Routes a mouse double-click to the owning attachment section's openSelected. Plain mouse presses
 * and releases are ignored, so a single click opens nothing through this listener.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class DoubleClickOpenListener implements MouseListener
{
   final AttachmentSection owner;

   DoubleClickOpenListener(AttachmentSection owner)
   {
	  this.owner = owner;
   }

   public void mouseDoubleClick(MouseEvent e)
   {
	  owner.openSelected();
   }

   public void mouseDown(MouseEvent e)
   {
   }

   public void mouseUp(MouseEvent e)
   {
   }
}
