package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectOpenListener implements SelectionListener
{
   final DropContext owner;

   SelectOpenListener(DropContext owner)
   {
	  this.owner = owner;
   }

   public void widgetSelected(SelectionEvent e)
   {
	  owner.openSelected();
   }

   public void widgetDefaultSelected(SelectionEvent e)
   {
   }
}
