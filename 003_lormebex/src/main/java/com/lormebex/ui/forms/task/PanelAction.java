/*
 * Exposes the owning attachment section's runPanelAction as a JFace Action that carries the given
 * label text and image.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class PanelAction extends Action
{
   final AttachmentSection owner;

   PanelAction(AttachmentSection owner, String text, ImageDescriptor image)
   {
      super(text, image);
	  this.owner = owner;
   }

   public void run()
   {
	  owner.runPanelAction();
   }
}
