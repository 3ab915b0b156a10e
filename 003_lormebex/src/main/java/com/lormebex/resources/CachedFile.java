package com.lormebex.resources;

import com.lormebex.ui.actions.AttachmentUtils;

import java.io.File;

/**
 * A file written for an attachment together with the MD5 checksum
 * it had when this object was created.
 */
public class CachedFile {
    private final File file;
    private final String checksum;

    final AttachmentManager manager;

    /**
     * Creates a new reference for an attachment file and computes its checksum.
     */
    public CachedFile(final AttachmentManager manager, final File file) {
        this.manager = manager;
        this.file = file;
        checksum = AttachmentUtils.computeMd5(file);
    }

    /**
     * Get the MD5 checksum for this file.
     * @return the checksum
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * A file representation for the attachment.
     * @return The file or <code>null</code> if not found.
     */
    public File getFile() {
        return file;
    }
}
