package com.lormebex.cache;

import com.lormebex.ui.actions.AttachmentUtils;

import java.io.File;

/**
 * Stores a handle to a file, and its checksum.
 */
public class CachedFile {
    private final File file;
    private final String checksum;
    final AttachmentCache owner;

    public CachedFile(AttachmentCache owner, File file) {
        super();
        this.owner = owner;
        this.file = file;
        this.checksum = AttachmentUtils.checksum(file);
    }

    /**
     * @return the checksum
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }
}
