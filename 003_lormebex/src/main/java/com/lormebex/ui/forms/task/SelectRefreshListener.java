package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectRefreshListener implements SelectionListener
{
   final DropContext owner;

   SelectRefreshListener(DropContext owner)
   {
	  this.owner = owner;
   }

   public void widgetSelected(SelectionEvent e)
   {
	  owner.refresh();
   }

   public void widgetDefaultSelected(SelectionEvent e)
   {
   }
}
