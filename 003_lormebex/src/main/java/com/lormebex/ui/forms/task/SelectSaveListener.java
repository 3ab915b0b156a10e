package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectSaveListener implements SelectionListener
{
   final DropContext owner;

   SelectSaveListener(DropContext owner)
   {
	  this.owner = owner;
   }

   public void widgetSelected(SelectionEvent e)
   {
	  owner.save();
   }

   public void widgetDefaultSelected(SelectionEvent e)
   {
   }
}
