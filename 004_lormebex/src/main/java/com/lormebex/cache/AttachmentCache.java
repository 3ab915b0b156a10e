/*
 * Keeps attachment payloads from the database as files on disk, in two maps keyed by attachment
 * id: copies extracted under the thought safe's temp folder and copies written to a caller-chosen
 * export folder. Each map entry is a CachedFile that records the file's checksum when it is
 * created. The usual order of calls is to get or export a file, let it be edited on disk, and then
 * call findStaleAttachments to spot checksum changes. Then saveChangedAttachments reads the
 * changed files back into their attachments and stores them through the attachment DAO.
 * clearTempDirectory deletes the whole temp folder but leaves both maps as they are.
 */
package com.lormebex.cache;

import com.lormebex.Messages;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.AttachmentUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import lombok.SneakyThrows;

public final class AttachmentCache {
    private static final String ERROR_MESSAGE = Messages.AttachmentManager_0;

    /**
     * Maps attachment id to the CachedFile holding its extracted temp copy.
     */
    private final Map attachmentFiles;
    /**
     * Maps attachment id to the CachedFile of its last export, so each id keeps only one export
     * location at a time.
     */
    private final Map exportedFiles;
    /**
     * Created eagerly when the class loads; every caller of getInstance shares these two maps.
     */
    private static AttachmentCache instance = new AttachmentCache();

    private AttachmentCache() {
        super();
        attachmentFiles = new HashMap();
        exportedFiles = new HashMap();
    }

    public static AttachmentCache getInstance() {
        return instance;
    }

    /**
     * Extracts a record from the database.
     *
     * @return the extracted file
     */
    public File getAttachmentFile(Long attachmentId) {
        File attachmentFile = null;
        if (attachmentId != null) {
            // A cached entry is reused only while its file still exists. If the file was deleted
            // from disk, the payload is extracted again and the entry is replaced, which also
            // resets its checksum baseline.
            if (attachmentFiles.containsKey(attachmentId)) {
                attachmentFile = ((CachedFile)attachmentFiles.get(attachmentId)).getFile();
                if (!attachmentFile.exists()) {
                    attachmentFile = extractToTemp(attachmentId);
                    // If the attachment no longer exists, extraction gives null: the old entry
                    // stays in the map and null is returned.
                    if (attachmentFile != null) {
                        CachedFile cachedFile = new CachedFile(this, attachmentFile);
                        attachmentFiles.put(attachmentId, cachedFile);
                    }
                }
            } else {
                attachmentFile = extractToTemp(attachmentId);
                if (attachmentFile != null) {
                    CachedFile cachedFile = new CachedFile(this, attachmentFile);
                    attachmentFiles.put(attachmentId, cachedFile);
                }
            }
        }
        return attachmentFile;
    }

    /**
     * Writes an attachment into the given folder, or returns the file already written there.
     */
    public File getExportedFile(Long attachmentId, String exportFolder) {
        File exportedFile = null;
        if (attachmentId != null && exportFolder != null) {
            if (exportedFiles.containsKey(attachmentId)) {
                exportedFile = ((CachedFile)exportedFiles.get(attachmentId)).getFile();
                // Exports again when the cached file is gone or lies in another folder. For
                // example, with a file cached in folder a and a request for folder b, a new copy
                // is written to b and replaces the entry; the copy in a stays on disk.
                if (!exportedFile.exists() || !exportedFile.getParentFile().equals(new File(exportFolder))) {
                    exportedFile = exportToFolder(attachmentId, exportFolder);
                    if (exportedFile != null) {
                        CachedFile cachedFile = new CachedFile(this, exportedFile);
                        exportedFiles.put(attachmentId, cachedFile);
                    }
                }
            } else {
                exportedFile = exportToFolder(attachmentId, exportFolder);
                if (exportedFile != null) {
                    CachedFile cachedFile = new CachedFile(this, exportedFile);
                    exportedFiles.put(attachmentId, cachedFile);
                }
            }
        }
        return exportedFile;
    }

    /**
     * Remove an attachment file from the cache.
     */
    public void removeAttachmentFile(Long attachmentId) {
        // Only the temp-copy map is touched; an exported copy of the same id stays cached. The
        // entry is dropped even when the delete fails, and that failure is only logged.
        if (this.attachmentFiles.containsKey(attachmentId)) {
            File storedFile = ((CachedFile)attachmentFiles.get(attachmentId)).getFile();
            if (storedFile.isFile() && storedFile.exists()) {
                boolean fileDeleted = storedFile.delete();
                if (!fileDeleted) {
                    LogHelper.log("Delete attachement file problem");
                }
            }
            attachmentFiles.remove(attachmentId);
        }
    }

    /**
     * Remove a list of attachments from the cache.
     *
     * @param attachmentList
     */
    public void removeAttachments(List attachmentList) {
        if (attachmentList == null) return;

        Iterator items = attachmentList.iterator();
        while (items.hasNext()) {
            // Each list element must be an Attachment, or the cast throws ClassCastException.
            Attachment appxItem = (Attachment)items.next();
            removeAttachmentFile(appxItem.getAttachmentId());
        }
    }

    /**
     * Returns the ids of cached files whose checksum has changed since they were written.
     */
    public List findStaleAttachments() {
        List staleAttachments = new ArrayList();
        Set entrySet = this.attachmentFiles.entrySet();
        for (Iterator iter = entrySet.iterator(); iter.hasNext();) {
            Map.Entry element = (Entry)iter.next();
            File storedFile = ((CachedFile)element.getValue()).getFile();
            String originalChecksum = ((CachedFile)element.getValue()).getChecksum();
            // The checksum is compared with the one taken when the CachedFile was created. A null
            // result, for instance for a file that can't be read, skips the entry instead of
            // reporting it.
            String checksum = AttachmentUtils.checksum(storedFile);
            if (checksum != null) {
                if (!originalChecksum.equals(checksum)) {
                    staleAttachments.add((Long)element.getKey());
                }
            }
        }

        // The export map is checked the same way, so an id that changed in both maps is added
        // twice.
        entrySet = this.exportedFiles.entrySet();
        for (Iterator iter = entrySet.iterator(); iter.hasNext();) {
            Map.Entry element = (Entry)iter.next();
            File exportedFile = ((CachedFile)element.getValue()).getFile();
            String originalChecksum = ((CachedFile)element.getValue()).getChecksum();
            String checksum = AttachmentUtils.checksum(exportedFile);
            if (checksum != null) {
                if (!originalChecksum.equals(checksum)) {
                    staleAttachments.add((Long)element.getKey());
                }
            }
        }

        return staleAttachments;
    }

    /**
     * Reads changed files back into their attachments and stores them.
     */
    public List saveChangedAttachments(List staleAttachments) {
        List changedAttachments = new ArrayList();
        AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
        // Each element is cast to Attachment and looked up by its id in both maps.
        for (Iterator iter = staleAttachments.iterator(); iter.hasNext();) {
            Attachment attachment = (Attachment)iter.next();
            CachedFile attachmentFile = (CachedFile)attachmentFiles.get(attachment.getAttachmentId());
            CachedFile exportedFile = (CachedFile)exportedFiles.get(attachment.getAttachmentId());
            // When both a temp copy and an export exist, only the temp copy is read back.
            if (attachmentFile != null) {
                File savedFile = new File(attachmentFile.getFile().getAbsolutePath());
                byte[] fileContents = AttachmentUtils.readBytes(savedFile);
                attachment.setPayload(fileContents);
                // The modified date comes from DateHelper and the size from the file's current
                // length on disk, so both match the bytes just read.
                attachment.setModifiedDate(new Timestamp(DateHelper.currentTime()));
                attachment.setSize(savedFile.length());

                //Then save to the database
                attachmentDao.update(attachment);
                changedAttachments.add(attachment);

                //Finally re-cache the item in the map
                CachedFile cachedFile = new CachedFile(this, savedFile);
                this.attachmentFiles.put(attachment.getAttachmentId(), cachedFile);
            } else if (exportedFile != null) {
                File savedFile = new File(exportedFile.getFile().getAbsolutePath());
                byte[] fileContents = AttachmentUtils.readBytes(savedFile);
                attachment.setPayload(fileContents);
                attachment.setModifiedDate(new Timestamp(DateHelper.currentTime()));
                attachment.setSize(savedFile.length());

                //Then save to the database
                attachmentDao.update(attachment);
                changedAttachments.add(attachment);

                //Finally re-cache the item in the map
                CachedFile cachedFile = new CachedFile(this, savedFile);
                this.exportedFiles.put(attachment.getAttachmentId(), cachedFile);
            }
        }
        return changedAttachments;
    }

    /**
     * Extracts a record from the database (same as {@link #getAttachmentFile(Long)}).
     */
    public File getFile(Long attachmentId) throws IOException {
        return getAttachmentFile(attachmentId);
    }

    /**
     * Writes an attachment into the given folder (see {@link #getExportedFile(Long, String)}).
     *
     * @return the path of the exported file, null if the attachment doesn't exist
     */
    public String exportFile(Long attachmentId, String exportFolder) throws IOException {
        File exportedFile = getExportedFile(attachmentId, exportFolder);
        return exportedFile == null ? null : exportedFile.getPath();
    }

    /**
     * Same as {@link #removeAttachmentFile(Long)}.
     */
    public void deleteFile(Long attachmentId) {
        removeAttachmentFile(attachmentId);
    }

    /**
     * Same as {@link #removeAttachments(List)}.
     */
    public void discardFiles(List attachmentList) {
        removeAttachments(attachmentList);
    }

    /**
     * Same as {@link #findStaleAttachments()}: ids of the changed attachment files.
     */
    public List getModifiedFiles() {
        return findStaleAttachments();
    }

    /**
     * Same as {@link #findStaleAttachments()}: ids of the opened attachment files that were changed.
     */
    public List getOpenAttachments() {
        return findStaleAttachments();
    }

    /**
     * Same as {@link #saveChangedAttachments(List)}; a file read failure is thrown as IOException.
     */
    public List updateAttachments(List staleAttachments) throws IOException {
        try {
            return saveChangedAttachments(staleAttachments);
        } catch (UncheckedIOException e) {
            // Unwraps an UncheckedIOException thrown while reading files into the IOException it
            // carries, so callers handle one checked type.
            throw e.getCause();
        }
    }

    /**
     * Same as {@link #updateAttachments(List)}.
     */
    public List saveAttachments(List staleAttachments) throws IOException {
        return updateAttachments(staleAttachments);
    }

    /**
     * Same as {@link #clearTempDirectory()}.
     */
    public void cleanUp() throws IOException {
        clearTempDirectory();
    }

    /**
     * Deletes the temp directory below the thought safe's path.
     */
    @SneakyThrows
    public void clearTempDirectory() {
        // The path is built the same way as in extractToTemp, so this deletes every copy extracted
        // there. The temp-copy map still points at the deleted files, and getAttachmentFile
        // extracts them again on next use.
        H2Connector connector = H2Connector.getInstance();
        ThoughtSafe database = connector.getThoughtSafe();
        String tempDirectoryPath = database.getPath() + File.separator + "temp";
        File tempDirectory = new File(tempDirectoryPath);
        if (tempDirectory.exists()) {
            try {
                deleteRecursively(tempDirectory);
            } catch (FileNotFoundException notFoundEx) {
                // SneakyThrows lets this checked IOException leave the method even though it
                // declares no throws clause.
                throw new IOException("Can't delete temporary directory: " + tempDirectoryPath +
                        " Cause: " + notFoundEx.getMessage());
            }
        }
    }

    /**
     * Deletes a file, or a directory with all its contents.
     */
    private boolean deleteRecursively(File folder) throws FileNotFoundException {
        // Throws when a path vanishes, including a child removed between listing and deletion.
        // clearTempDirectory turns that into an IOException naming the temp path.
        if (!folder.exists()) throw new FileNotFoundException(folder.getAbsolutePath());
        boolean success = true;
        if (folder.isDirectory()){
            for(File f : folder.listFiles()){
                // The short-circuit stops deleting siblings after the first failure. A folder is
                // then left in place because success is false and delete is never called on it.
                success = success && deleteRecursively(f);
            }
        }
        if (success && folder.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes an attachment's payload into the temp folder of its thought.
     */
    @SneakyThrows
    private File extractToTemp(Long attachmentId) {
        try {
            AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
            Attachment attachment = attachmentDao.findById(attachmentId);
            // Returns null for an unknown id, which the callers treat as no file.
            if (attachment == null) return null;

            H2Connector connector = H2Connector.getInstance();
            ThoughtSafe database = connector.getThoughtSafe();

            String tempDirectoryPath = database.getPath() + File.separator + "temp";
            File tempDirectory = new File(tempDirectoryPath);
            boolean exists = tempDirectory.exists();
            // mkdir creates only one level, so the temp folder must exist before the per-thought
            // folder below it is made.
            if (!exists){
                exists = tempDirectory.mkdir();
                if (!exists) throw new IOException(Messages.AttachmentManager_1);
            }

            String parentDirectoryPath = database.getPath() + File.separator + "temp" + File.separator + String.valueOf(attachment.getThoughtId());
            File parentDirectory = new File(parentDirectoryPath);
            exists = parentDirectory.exists();
            if (!exists){
                exists = parentDirectory.mkdir();
                if (!exists) throw new IOException(Messages.AttachmentManager_3);
            }

            String filePath = fileInDirectory(parentDirectory, attachment.getFilename()).getPath();
            // Any existing file at this path is overwritten with the stored payload.
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(attachment.getPayload());
            fos.close();
            return new File(filePath);
        } catch (ThoughtDataException e) {
            // Data-layer failures are wrapped with the cache's message; IO failures pass through
            // SneakyThrows unchanged.
            throw new ThoughtDataException(ERROR_MESSAGE, e);
        }
    }

    /**
     * Resolves a file name inside a directory, rejecting names that lead outside of it.
     */
    private File fileInDirectory(File directory, String filename) throws IOException {
        File file = new File(directory, filename);
        // Canonical paths resolve ".." and symbolic links before the prefix test.
        String base = directory.getCanonicalPath();
        // Adding the separator stops a sibling such as /safe/temp/70 from passing as inside
        // /safe/temp/7.
        if (!base.endsWith(File.separator)) base = base + File.separator;
        // For example, the file name ../x.txt under /safe/temp/7 resolves to /safe/temp/x.txt,
        // which doesn't start with /safe/temp/7/, so the name is rejected.
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid attachment file name: " + filename);
        }
        return file;
    }

    /**
     * Writes an attachment's payload into an existing export folder.
     */
    @SneakyThrows
    private File exportToFolder(Long attachmentID, String exportFolder) {
        try {
            AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
            Attachment attachment = attachmentDao.findById(attachmentID);
            if (attachment == null) return null;

            File exportDirectory = new File(exportFolder);
            boolean exists = exportDirectory.exists();
            // The export folder is never created here and must already exist.
            if (!exists){
                throw new IOException("Can't find export folder.");
            }

            // The same containment check as for temp copies applies, so a stored file name can't
            // place the export outside the chosen folder.
            String filePath = fileInDirectory(exportDirectory, attachment.getFilename()).getPath();
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(attachment.getPayload());
            fos.close();
            return new File(filePath);
        } catch (ThoughtDataException e) {
            throw new ThoughtDataException(ERROR_MESSAGE, e);
        }
    }

}
