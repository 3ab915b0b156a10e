package com.lormebex.resources;

import com.lormebex.Messages;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.DaoProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Translates attachments into files that can be shown and edited.
 * Exported or temp files are saved in the HashMaps.
 */
public final class AttachmentManager {
  private static final String logTag = Messages.AttachmentManager_0;
  /**
   * Caches keyed by attachment id (Long) to CachedFile. Temp and exported copies are tracked
   * separately, so one id can be in both maps.
   */
  private final Map tempFiles = new HashMap();
   private final Map exportedFiles = new HashMap();
  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static AttachmentManager instance = new AttachmentManager();

    /**
     * Creates a new instance of AttachmentManager.
     */
    private AttachmentManager() {
    super();
  }

  /**
   * Get an instance of this class.
   * @return the singleton instance
   */
  public static AttachmentManager getInstance() {
    return instance;
  }

  /**
   * Get a temporary file representation of the attachment.
   * Set up a new directory structure within the SORTING directory.
   * 'temp'
   * -4  <- thoughtId
   * - giphy.gif
   * -  123456.txt
   * -  textfile.txt
   * -  installer.exe
   *
   * @param attachmentId  Attachment you want to open.
   * @return The file or null if not found.
   */
  public File getTempFile(final Long attachmentId) throws ThoughtDataException, IOException {
    File result = null;
    // A null id returns null and caches nothing, so neither map ever holds a null key.
    if (null != attachmentId) {
      if (tempFiles.containsKey(attachmentId)) {
        result = ((CachedFile) tempFiles.get(attachmentId)).getFile();
        // A cached entry whose file has disappeared is rewritten from the database under the same
        // layout.
        if (!result.exists()) {
                    // Probably changed outside of the program. Copy the attachment with the old name again
          result = createTempFile(attachmentId);
          // If the attachment is no longer in the database, the old entry stays in the map and
          // null is returned.
          if (result != null) {
            CachedFile attachmentFile = new CachedFile(this, result);
            tempFiles.put(attachmentId, attachmentFile);
          }
        }
      }
      else {
                // Create a file and add it to the cache
        result = createTempFile(attachmentId);
        if (result != null) {
          CachedFile attachmentFile = new CachedFile(this, result);
          tempFiles.put(attachmentId, attachmentFile);
        }
      }
    }
    return result;
  }

  /**
   * Get a file representation of the attachment written to the given directory.
   * @param  attachmentId  Attachment you want to open.
   * @param  destinationDir The directory the attachment is exported to.
   * @return               The file or <code>null</code> if not found.
   */
  public File getExportedFile(final Long attachmentId, final String destinationDir) throws ThoughtDataException, IOException {
    File result = null;
    if ((null != attachmentId) && (destinationDir != null)) {
      if (exportedFiles.containsKey(attachmentId)) {
        result = ((CachedFile) exportedFiles.get(attachmentId)).getFile();
        // The copy is also rewritten when the cached file sits in a different folder than
        // requested. Canonical paths make "dir" and "dir/." or a symlinked path compare equal.
        if (!result.exists() || !result.getAbsoluteFile().getParentFile().getCanonicalFile().equals(new File(destinationDir).getCanonicalFile())) {
                    // Probably changed outside of the program. Copy the attachment with the old name again
          result = exportAttachment(attachmentId, destinationDir);
          if (result != null) {
            CachedFile attachmentFile = new CachedFile(this, result);
            exportedFiles.put(attachmentId, attachmentFile);
          }
        }
      }
      else {
          // Create a file and add it to the cache
        result = exportAttachment(attachmentId, destinationDir);
        if (result != null) {
          CachedFile attachmentFile = new CachedFile(this, result);
          exportedFiles.put(attachmentId, attachmentFile);
        }
      }
    }
    return result;
  }

  /**
   * Delete the temporary file of the attachment from the filesystem and
   * remove it from the cache.
   * @param attachmentId The ID of the attachment to clean up.
   */
  public void removeTempFile(final Long attachmentId) {
    // The entry is removed even if the delete fails; the failure is only logged.
    if (tempFiles.containsKey(attachmentId)) {
      File tmp = ((CachedFile) tempFiles.get(attachmentId)).getFile();
      // Delete the file ...
      if (tmp.isFile() && tmp.exists()) {
        if (!tmp.delete()) {
          LogHelper.log("Delete attachement file problem"); //$NON-NLS-1$
        }
      }
      tempFiles.remove(attachmentId);
    }
  }

  /**
   * Remove the attachment files but do not delete the
   * temporary directory from the filesystem.
   *
   * @param attachments List of type Attachment.
   */
  public void removeTempFiles(final List attachments) {
    // Remove only temp files
    if (attachments == null) {
      return;
    }
    for (Attachment att : (List<Attachment>) attachments) {
      // Boxed to Long to match the map keys.
      removeTempFile(Long.valueOf(att.getAttachmentId()));
    }
  }

  /**
   * Collect all changed attachment ids.
   *
   * @return List of type Long.
   */
  public List findChangedAttachmentIds() {
    List alteredIds = new ArrayList();
    Iterator it = tempFiles.entrySet().iterator();

    // Iterate over temporary files
    while (it.hasNext()) {
      Map.Entry pairs = (Map.Entry) it.next();
      File temp = ((CachedFile) pairs.getValue()).getFile();
      String tempMd5 = ((CachedFile) pairs.getValue()).getChecksum();
      String modifiedMd5 = AttachmentUtils.computeMd5(temp);
      // A null checksum for the current file is not reported as a change.
      if (modifiedMd5 != null) {
        // Check if the file has changed
        if (!tempMd5.equals(modifiedMd5)) {
          alteredIds.add(pairs.getKey());
        }
      }
    }

    it = exportedFiles.entrySet().iterator();

     // Iterate over exported files
   while (it.hasNext()) {
       Map.Entry pairs = (Map.Entry) it.next();
       File file = ((CachedFile) pairs.getValue()).getFile();
       String fileMd5 = ((CachedFile) pairs.getValue()).getChecksum();
       String modifiedMd5 = AttachmentUtils.computeMd5(file);
       if (modifiedMd5 != null) {
         // Check if the file has changed
         if (!fileMd5.equals(modifiedMd5)) {
           // An id changed in both maps is added twice.
           alteredIds.add(pairs.getKey());
         }
       }
     }
      return alteredIds;
  }

  /**
   * Update the database with the changed attachments.
   *
   * @param audits List of type Attachment to save.
   * @return List of type Attachment
   */
  public List saveModifiedAttachments(final List audits) {
    List attachmentsChanged = new ArrayList();
    CachedFile tempFile = null;
    CachedFile exportedFile = null;
    AttachmentDao attDao = DaoProvider.getAttachmentDao();

    for (Attachment attachemnt : (List<Attachment>) audits) {

      tempFile = (CachedFile) tempFiles.get(attachemnt.getAttachmentId());
      exportedFile = (CachedFile) exportedFiles.get(attachemnt.getAttachmentId());


      // Copy and save attachments
      if (tempFile != null) {
        File temp = new File(tempFile.getFile().getAbsolutePath());
        attachemnt.setPayload(AttachmentUtils.readBytes(temp));
        attachemnt.setModifiedDate(new Timestamp(DateHelper.now()));
        attachemnt.setSize(temp.length());
        attDao.update(attachemnt);
        attachmentsChanged.add(attachemnt);
        // The cache entry is rebuilt from the file just written to the database.
        CachedFile file = new CachedFile(this, temp);
        tempFiles.put(attachemnt.getAttachmentId(), file);
      }
      else
        // Save attachments
      if (exportedFile != null) {
         File temp = new File(exportedFile.getFile().getAbsolutePath());
         attachemnt.setPayload(AttachmentUtils.readBytes(temp));
         attachemnt.setModifiedDate(new Timestamp(DateHelper.now()));
         attachemnt.setSize(temp.length());
         attDao.update(attachemnt);
         attachmentsChanged.add(attachemnt);
         CachedFile file = new CachedFile(this, temp);
         exportedFiles.put(attachemnt.getAttachmentId(), file);
       }
    }
    return attachmentsChanged;
  }

  /**
   * Remove the files stored in the temp directory.
   *
   * @throws IOException
   */
  public void clearTempDirectory() throws IOException {
    // Temp folder inside the shared folder
    ThoughtSafe thoughtSafe = H2Connector.getInstance().getThoughtSafe();
    // Must match the temp path built in createTempFile.
    String tempFolderName = thoughtSafe.getPath() + File.separator + "temp"; //$NON-NLS-1$
    File tempFolder = new File(tempFolderName);
    if (tempFolder.exists()) {
      try {
        // Only reached when the folder exists, so the top-level call cannot fail with
        // FileNotFoundException.
        deleteRecursively(tempFolder);
      }
      catch(FileNotFoundException e) {
            // A problem occured deleting the temporary folder
        throw new IOException("Can't delete temporary directory: " + tempFolderName + " Cause: " + e.getMessage()); //$NON-NLS-1$
      }
    }
  }

  /**
   * Delete amounts of files from the storage. Recursively delete all sub-folders
   * and the files within it. All files in the directory are deleted, even if
   * the file was not created by ST.
   *
   * @param file
   * @return true, if the operation was successfull.
   */
  private boolean deleteRecursively(final File file) throws FileNotFoundException {
    /* File or directory does not exist */
    if(!file.exists()) {
      throw new FileNotFoundException(file.getAbsolutePath());
    }

    boolean success = true;

    /* Directory */
    if(file.isDirectory()) {
        /* Iterate all files and directories */
      for(File f : file.listFiles()) {
        // Short-circuits: after the first failure the remaining entries are not visited.
        success = success && deleteRecursively(f);
      }
    }
    /* Delete the file or the now empty directory if everything below was deleted */
    return success && file.delete();
  }

  /**
   * Store the attachment in a temporary directory.
   *
   * @param attachmentId The temporary ID of the attachment.
   * @return A file object or null.
   */
  private File createTempFile(final Long attachmentId) throws ThoughtDataException, IOException {
    try {
            // Load the attachment from the database
      AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
      Attachment newAttachment = attachmentDao.findById(attachmentId.longValue());
      if (newAttachment == null) {
        return null;
      }
            // Get shared folder string
      ThoughtSafe thoughtSafe = H2Connector.getInstance().getThoughtSafe();
      // Files go to <safe path>/temp/<thoughtId>/<filename>. Two attachments with the same name in
      // one thought share a file.
      String st = thoughtSafe.getPath() + File.separator + "temp"; //$NON-NLS-1$
      File temp = new File(st);
      if (!temp.exists()) {
                // Create the temp folder if it doesn't exist
        if (!temp.mkdir()) {
          throw new IOException(Messages.AttachmentManager_1);
        }
      }
            // Add thoughtId folder
      String dir = thoughtSafe.getPath() + File.separator + "temp" + File.separator + String.valueOf(newAttachment.getThoughtId()); //$NON-NLS-1$
      temp = new File(dir);
      if (!temp.exists()) {
                // Create folder if does not exist
        if (!temp.mkdir()) {
          throw new IOException(Messages.AttachmentManager_3);
        }
      }
            // Add the filename of the attachment
      dir = temp.getPath() + File.separator + newAttachment.getFilename();
      // Checked before the stream is opened, so a filename containing ".." or separators never
      // writes outside the thought folder.
      ensureInsideDirectory(temp, dir);
      FileOutputStream out = new FileOutputStream(dir);
      out.write(newAttachment.getPayload());
      out.close();
      File tmp = new File(dir);
      return tmp;
    }
    catch (ThoughtDataException ste) {
      // Re-thrown with this class's log tag as context.
      throw new ThoughtDataException(logTag, ste);
    }
  }

  /**
   * Make sure the given path lies within the given directory.
   *
   * @param directory The directory the file is written to.
   * @param path      The path of the file.
   */
  private void ensureInsideDirectory(final File directory, final String path) throws IOException {
    String basePath = directory.getCanonicalPath();
    // The trailing separator stops a sibling from matching the prefix. Example: base "/s/temp/4"
    // becomes "/s/temp/4/", so "/s/temp/42/a.txt" is rejected.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    // Canonicalising resolves ".." and symlinks before the prefix test.
    String targetPath = new File(path).getCanonicalPath();
    // A name that resolves to the directory itself also fails, because it lacks the trailing
    // separator.
    if (!targetPath.startsWith(basePath)) {
      throw new IOException("Invalid attachment file name: " + path); //$NON-NLS-1$
    }
  }

  /**
   * Store the attachment in the directory defined in the filechooser dialog.
   *
   * @param attachmentId  The temporary ID of the attachment.
   * @param dstDirectory  The destintion directory.
   * @return A file object or null.
   */
  private File exportAttachment(final Long attachmentId, final String dstDirectory) throws ThoughtDataException, IOException {
    try {
            // Load the attachment from the database
      AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
      Attachment newAttachment = attachmentDao.findById(attachmentId.longValue());
      if (newAttachment == null) {
        return null;
      }
      File temp = new File(dstDirectory);
      // The export folder is never created here; it must already exist.
      if (!temp.exists()) {
        throw new IOException("Can't find export folder."); //$NON-NLS-1$
      }
            // Add the filename of the attachment
      String dir = temp.getPath() + File.separator + newAttachment.getFilename();
      ensureInsideDirectory(temp, dir);
      // An existing file with the same name in the export folder is overwritten.
      FileOutputStream out = new FileOutputStream(dir);
      out.write(newAttachment.getPayload());
      out.close();
      File tmp = new File(dir);
      return tmp;
    }
    catch (ThoughtDataException ste) {
      throw new ThoughtDataException(logTag, ste);
    }
  }
}
