/*
 * Handles the gallery menu's update entry by asking the attachment cache for files changed on disk
 * and offering to store them again. When there are changes, a dialog lists them. On an answer of
 * 0, the selected files are written back, thumbnails of the updated images are evicted, the
 * section reloads if anything changed, and the unselected files are discarded. When there are no
 * changes, a dialog says so.
 */
package com.lormebex.ui.attach;

import com.lormebex.cache.AttachmentCache;
import com.lormebex.cache.ImageCache;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;
import com.lormebex.ui.dialog.attachment.UpdateAttachmentDialog;
import com.lormebex.ui.dialog.attachment.NoUpdatesDetectedDialog;
import com.lormebex.ui.save.AttachmentHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ExportAttachmentsListener implements SelectionListener {

    final AttachmentSection section;

	ExportAttachmentsListener(AttachmentSection section) {
		this.section = section;
	}

	public void widgetSelected(SelectionEvent event) {
		AttachmentCache files = AttachmentCache.getInstance();
		// A null list and an empty list both count as no changes.
		List attachments = files.getModifiedFiles();
		if (attachments != null && attachments.size() > 0) {
			UpdateAttachmentDialog dialog = new UpdateAttachmentDialog(
					section.section.getShell(), attachments, false);
			int answer = dialog.open();
			if (answer == 0) {
				try {
					ImageCache cache = ImageCache.getInstance();
					List list = files.updateAttachments(dialog.getSelectedItems());
					for (Iterator iter = list.iterator(); iter
							.hasNext();) {
						Attachment att = (Attachment) iter
								.next();
						// Evicting with the same key createImage uses makes the refresh decode the
						// new image bytes.
						if (AttachmentHelper.isImageFile(att.getFilename())) {
							String path = AttachmentHelper.getCacheKey(att
									.getThoughtId(), att.getFilename());
							cache.removeCachedImage(path);
						}
					}
					if (list.size() > 0) {
						section.refresh();
					}
                    // Runs only after the update succeeds, so if updating throws, the unselected
                    // files are not discarded.
                    files.discardFiles(dialog.getUnselectedItems());
				} catch (ThoughtDataException e) {
					// Data and I/O errors are shown without logging; any other error is logged as
					// well.
					WarningAttachmentDialog warning = new WarningAttachmentDialog(
							section.section.getShell(), e.getMessage());
					warning.open();
				} catch (IOException e) {
					WarningAttachmentDialog warning = new WarningAttachmentDialog(
							section.section.getShell(), e.getMessage());
					warning.open();
				} catch (Exception e) {
				    LogHelper.logError(e.getMessage(), e);
					WarningAttachmentDialog warning = new WarningAttachmentDialog(
							section.section.getShell(), e.getMessage());
					warning.open();
				}
			}
		} else {
			NoUpdatesDetectedDialog dialog = new NoUpdatesDetectedDialog(section.section
					.getShell());
			dialog.open();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// Do nothing
	}
}
