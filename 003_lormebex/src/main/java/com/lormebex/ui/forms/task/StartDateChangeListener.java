/*
 * Marks the event editor dirty whenever the start date chooser changes, by calling the owning
 * section's notifyChanged.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class StartDateChangeListener implements ModifyListener
{
   final EventSection owner;

   StartDateChangeListener(EventSection owner)
   {
	  this.owner = owner;
   }

   public void modifyText(ModifyEvent e)
   {
	  owner.notifyChanged();
   }
}
