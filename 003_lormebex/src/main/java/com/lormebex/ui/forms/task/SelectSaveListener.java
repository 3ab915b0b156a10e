/*
 * Forwards a widget selection to the owning attachment section's save. Default selection, such as
 * pressing Enter, does nothing here.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectSaveListener implements SelectionListener
{
   final AttachmentSection owner;

   SelectSaveListener(AttachmentSection owner)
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
