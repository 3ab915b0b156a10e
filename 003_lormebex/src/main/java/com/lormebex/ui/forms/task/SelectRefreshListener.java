/*
 * Forwards a widget selection to the owning attachment section's refresh. Default selection, such
 * as pressing Enter, does nothing here.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectRefreshListener implements SelectionListener
{
   final AttachmentSection owner;

   SelectRefreshListener(AttachmentSection owner)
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
