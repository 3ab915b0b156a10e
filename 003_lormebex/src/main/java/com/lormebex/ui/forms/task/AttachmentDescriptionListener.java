/*
 * Lets the user edit the description of the attachment selected in the owning section's gallery.
 * On selection it opens a dialog for that attachment. If the user confirms and the edited
 * description is non-null, it loads the attachment through the section's DAO, sets the description
 * and writes it back. Data errors are logged rather than thrown.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.ui.attach.AttachmentSection;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.dialog.attachment.InformationAttachmentDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class AttachmentDescriptionListener implements SelectionListener
{
   final AttachmentSection owner;

   public AttachmentDescriptionListener(AttachmentSection owner)
   {
	  this.owner = owner;
   }

   @Override
   public void widgetSelected(SelectionEvent e)
   {
	// With no gallery item selected the event is ignored.
	GalleryItem item = owner.getSelectedItem();
      if (item != null)
      {
         // The attachment id is stored on the gallery item under the "attachment-id" key, and the
         // cast expects a Long.
         Long attachmentId = (Long) item.getData("attachment-id");
         InformationAttachmentDialog dialog = new InformationAttachmentDialog(owner.gallery.getShell(), attachmentId);

         if (dialog.open() == Window.OK)
         {
            String description = dialog.getEditedDescription();
            // A null description skips both the load and the update.
            if (description != null)
            {
               try
               {
                  // Re-reading the stored record means only its description changes; its other
                  // fields keep their persisted values.
                  Attachment attachment = owner.attachmentDao.findById(attachmentId.longValue());
                  attachment.setDescription(description);
                  owner.attachmentDao.update(attachment);
               }
               catch (ThoughtDataException ex)
               {
                  LogHelper.logError("Can't update description of an attachment.", ex);
               }
            }
         }
      }
   }

   @Override
   public void widgetDefaultSelected(SelectionEvent e)
   {
   }
}
