package com.lormebex.ui.forms.task;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class PanelAction extends Action
{
   final DropContext owner;

   PanelAction(DropContext owner, String text, ImageDescriptor image)
   {
      super(text, image);
	  this.owner = owner;
   }

   public void run()
   {
	  owner.runPanelAction();
   }
}
