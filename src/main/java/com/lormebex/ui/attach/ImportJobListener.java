package com.lormebex.ui.attach;

import com.lormebex.ui.actions.UiHelper;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * When the import of dropped files is done, updates the title (attachment count) and the gallery
 * of the attachment section.
 */
class ImportJobListener extends JobChangeAdapter {
	final AttachmentDropListener dropListener;

	ImportJobListener(AttachmentDropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public void done(IJobChangeEvent event) {
		final AttachmentSection owner = dropListener.owner;
		UiHelper.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				owner.section.setText(owner.getTitle());
			}
		});
		owner.refresh();
	}
}
