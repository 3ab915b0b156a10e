package com.lormebex.attachments;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentName;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.UiHelper;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

/**
 * Job that adds files as attachments to a Thought.
 */
public class AddAttachmentJob extends Job {

	private Set files = null;

	private Thought thought;

	private AttachmentDao attachmentDao = null;

	/**
	 * Constructor
	 * 
	 * @param thought - The Thought
	 * @param files - The Set of files.
	 */
	public AddAttachmentJob(final Thought thought, final Set files) {
		super(Messages.AddAttachmentJob_0);
		attachmentDao = DaoProvider.getAttachmentDao();
		setUser(true);
		this.files = files;
		this.thought = thought;
	}

	protected IStatus run(final IProgressMonitor monitor) {
		IStatus status = Status.OK_STATUS;
		if (files != null) {
			int count = 1;
			try {
				/**
				 * Synchronize on the files set.
				 */
				synchronized (files) {
					if (monitor != null)
						monitor.beginTask("Add attachment", files.size() + 1);
					final Set attachmentNames = getExistingAttachmentNames();
					if (monitor != null)
						monitor.worked(count++);
					for (final Iterator it = files.iterator(); it.hasNext();) {
						final File currentFile = (File) it.next();
						if (monitor != null && monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						/**
						 * Check existence.
						 */
						if (!isAlreadyAttached(currentFile, attachmentNames)) {
							if (monitor != null)
								monitor.setTaskName(Messages.AddAttachmentJob_1 + currentFile.getName());
							final Attachment attachment = new Attachment();
							attachment.setAttachedDate(new Timestamp(System.currentTimeMillis()));
							attachment.setFilename(currentFile.getName());
							attachment.setPayload(AttachmentUtils.readFileBytes(currentFile));
							attachment.setThoughtId(thought.getId());
							attachment.setSize(currentFile.length());
							attachmentDao.insertAttachment(attachment);
							attachmentNames.add(currentFile.getName());
							if (monitor != null)
								monitor.worked(count++);
						} else {
							final String fileName = currentFile.getName();
							final Shell shell = UiHelper.getActiveShell();
							UiHelper.getDisplay().asyncExec(new AttachmentExistsNotifier(shell, fileName));
						}
					}
					if (monitor != null) {
						monitor.done();
						attachmentNames.clear();
					}
				}
			} catch (Exception exc) {
				LogHelper.logError("Can't insert new attachment!", exc);

				status = Status.CANCEL_STATUS;
			}
		}
		return status;
	}

	/**
	 * Method gets a set of the attachment names.
	 * 
	 * @return Set
	 */
	private Set getExistingAttachmentNames() {
		Set attachList = new HashSet();
		try {
			List names = attachmentDao.getAttachmentNames(thought.getId());
			synchronized (names) {
				for (Iterator it = names.iterator(); it.hasNext();) {
					final AttachmentName name = (AttachmentName) it.next();
					attachList.add(name.getFilename());
				}
			}
		} catch (ThoughtDataException exc) {
			LogHelper.logError("Error by getExistAttachmentNames: " + exc.getMessage(), exc);
		}
		return attachList;
	}

	/**
	 * Check, if file already attached to Thought.
	 * 
	 * @param file
	 *            File to check.
	 * @param attachmentNames
	 *            File names of attachments associated with current Thought.
	 */
	private boolean isAlreadyAttached(final File file, final Set attachmentNames) {
		boolean res = false;
		if (file == null) {
			return res;
		}
		if (attachmentNames.contains(file.getName()))
			/**
			 * Already exist
			 */
			res = true;
		return res;
	}
}
