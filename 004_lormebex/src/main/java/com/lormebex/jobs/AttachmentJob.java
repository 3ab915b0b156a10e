/*
 * A background user job that stores a set of files as attachments of one thought. run holds the
 * lock of the file set throughout, loads the thought's existing attachment names once, then
 * handles each file in turn. A file whose name is not taken has its bytes read and an Attachment
 * row inserted. A file whose name is taken gets an AttachmentAddedNotifier posted to the active
 * shell's UI thread instead. Any exception is logged and ends the job with CANCEL_STATUS, and rows
 * already inserted stay.
 */
package com.lormebex.jobs;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentName;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.AttachmentUtils;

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
 * Job for adding file attachments to thoughts.
 */
public class AttachmentJob extends Job {

  /** Access to data operations. */
  private AttachmentDao attachmentDao;

  /** Files to paste. */
  private Set files;

  /** Thought. */
  private Thought thought;

  /**
   * Constructor.
   * @param p thought
   * @param pFiles files
   */
  public AttachmentJob(final Thought p, final Set pFiles) {
    // The job label comes from Messages. setUser(true) marks the job as user-initiated, so the
    // platform may show its progress to the user.
    super(Messages.AddAttachmentJob_0);
    attachmentDao = DaoProvider.getAttachmentDao();
    files = null;
    setUser(true);
    files = pFiles;
    thought = p;
  }

  /** {@inheritDoc} */
  protected IStatus run(final IProgressMonitor monitor) {
    // A null file set does nothing and still reports OK_STATUS.
    if(files != null) {
      try {
        synchronized (files) {
          int i = 1;
          if(monitor != null) {
            // Progress has one unit for loading the existing names plus one per file, so 3 files
            // give 4 units. Skipped duplicates report no work.
            monitor.beginTask("Add attachment", files.size() + 1);
          }
          Set s = existingAttachmentNames();
          if(monitor != null) {
            monitor.worked(i++);
          }
          File f;
          Attachment attachment;
          for (Iterator it = files.iterator(); it.hasNext();) {
            // Cancellation is checked before each file; attachments inserted before the cancel are
            // kept.
            if(monitor != null && monitor.isCanceled()) {
              return Status.CANCEL_STATUS;
            }
            f = (File) it.next();
            if(!isAlreadyAttached(f, s)) {
              if(monitor != null) {
                monitor.setTaskName(Messages.AddAttachmentJob_1 + f.getName());
              }
              attachment = new Attachment();
              attachment.setAttachedDate(new Timestamp(System.currentTimeMillis()));
              attachment.setFilename(f.getName());
              // The whole file is read into memory as the payload before the insert.
              attachment.setPayload(AttachmentUtils.readBytes(f));
              attachment.setThoughtId(thought.getId());
              attachment.setSize(f.length());
              attachmentDao.insert(attachment);
              // Adding the name here means a second file with the same name later in this batch is
              // also treated as already attached.
              s.add(f.getName());
              if(monitor != null) {
                monitor.worked(i++);
              }
            } else {
              final String fn = f.getName();
              // The job runs off the UI thread, so the notice is posted to the shell's display
              // with asyncExec. Without an active shell the duplicate is skipped silently.
              final Shell p = UiHelper.getActiveShell();
              if(p != null) {
                p.getDisplay().asyncExec(new AttachmentAddedNotifier(this, p, fn));
              }
            }
          } // end of filename iteration
          if(monitor != null) {
            monitor.done();
            s.clear();
          }
        }
      } catch(Exception ex) {
        LogHelper.error("Can't insert new attachment!", ex);
        return Status.CANCEL_STATUS;
      }
    }
    return Status.OK_STATUS;
  }

  /**
   * Check name of curently attached files.
   * @return names
   */
  private Set existingAttachmentNames() {
    // On a DAO failure the error is logged and an empty set is returned, so every file in the
    // batch is treated as new.
    HashSet r = new HashSet();
    List l;
    try {
      l = attachmentDao.getAttachmentNames(thought.getId());
      AttachmentName an;
      synchronized (l) {
        for (Iterator it = l.iterator(); it.hasNext();) {
          an = (AttachmentName) it.next();
          r.add(an.getFilename());
        }
      }
    } catch (ThoughtDataException ex) {
      final String m = "Error by getExistAttachmentNames: " + ex.getMessage();
      LogHelper.error(m, ex);
    }
    return r;
  }

  /**
   * Check if file is already attached.
   * @param pFile file
   * @param pNames names to check
   * @return if is attached
   */
  private boolean isAlreadyAttached(final File pFile, final Set pNames) {
    // A null file counts as not attached.
    boolean ret = false;
    if(pFile != null) {
      ret = pNames.contains(pFile.getName());
    }
    return ret;
  }

}
