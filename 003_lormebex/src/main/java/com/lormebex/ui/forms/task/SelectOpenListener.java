/*
 * Forwards a widget selection to the owning attachment section's openSelected. Default selection,
 * such as pressing Enter, does nothing here.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectOpenListener implements SelectionListener
{
   final AttachmentSection owner;

   SelectOpenListener(AttachmentSection owner)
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
