package com.lormebex.ui.forms.task;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * When the attachment job of dropped files is done, refreshes the attachment gallery.
 */
class AddAttachmentJobListener extends JobChangeAdapter {
	final FileDropHandler handler;

	AddAttachmentJobListener(FileDropHandler handler) {
		this.handler = handler;
	}

	@Override
	public void done(IJobChangeEvent event) {
		if (handler.owner != null) {
			handler.owner.refresh();
		}
	}
}
