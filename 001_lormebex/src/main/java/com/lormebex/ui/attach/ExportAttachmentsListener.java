package com.lormebex.ui.attach;

import com.lormebex.icons.AttachmentFiles;
import com.lormebex.icons.ImageRegistry;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.dialog.ErrorMessageDialog;
import com.lormebex.ui.dialog.warning.AttachmentSelectionDialog;
import com.lormebex.ui.dialog.warning.NoSelectionDialog;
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
		AttachmentFiles files = AttachmentFiles.getInstance();
		List attachments = files.getModifiedFiles();
		if (attachments != null && attachments.size() > 0) {
			AttachmentSelectionDialog dialog = new AttachmentSelectionDialog(
					section.section.getShell(), attachments, false);
			int answer = dialog.open();
			if (answer == 0) {
				try {
					ImageRegistry cache = ImageRegistry.getInstance();
					List list = files.updateAttachments(dialog.getSelectedItems());
					for (Iterator iter = list.iterator(); iter
							.hasNext();) {
						Attachment att = (Attachment) iter
								.next();
						if (AttachmentHelper.isImageFile(att.getFilename())) {
							String path = AttachmentHelper.getCacheKey(att
									.getThoughtId(), att.getFilename());
							cache.removeCachedImage(path);
						}
					}
					if (list.size() > 0) {
						section.refresh();
					}
                    files.discardFiles(dialog.getUnselectedItems());
				} catch (ThoughtDataException e) {
					ErrorMessageDialog warning = new ErrorMessageDialog(
							section.section.getShell(), e.getMessage());
					warning.open();
				} catch (IOException e) {
					ErrorMessageDialog warning = new ErrorMessageDialog(
							section.section.getShell(), e.getMessage());
					warning.open();
				} catch (Exception e) {
				    LogHelper.logError(e.getMessage(), e);
					ErrorMessageDialog warning = new ErrorMessageDialog(
							section.section.getShell(), e.getMessage());
					warning.open();
				}
			}
		} else {
			NoSelectionDialog dialog = new NoSelectionDialog(section.section
					.getShell());
			dialog.open();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// Do nothing
	}
}
