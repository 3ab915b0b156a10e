/*
 * Static helpers for file attachments: choosing a type icon from a file name's extension, testing
 * for common image extensions, computing an MD5 hex checksum, reading a whole file into memory,
 * building a thought-id/title key and turning a byte count into readable text. getFileIcon and
 * isImageFile both pass names through getFileExtension, which returns the lower-cased text after
 * the last dot, so both compare against lower-case literals. The class holds no state, and icons
 * come from the shared ImageCache instance.
 */
package com.lormebex.ui.actions;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.cache.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import org.eclipse.swt.graphics.Image;

public final class AttachmentUtils {

    /**
     * Size limit in bytes: 100 * 1024 * 1024 = 104,857,600, computed in int arithmetic, which fits
     * before it is widened to long.
     */
    public static final long MAX_ATTACHMENT_SIZE = 100 * 1024 * 1024;
    /**
     * Title text read from the Messages bundle when the class is initialised.
     */
    public static final String ATTACHMENT_TITLE = Messages.AttachmentHelper_0;

    /**
     * Private constructor, since the class only holds static methods.
     */
    private AttachmentUtils() {
    }

    /*
     * Find and return an icon for the extension of given file name.
     */
    public static Image getFileIcon(final String fileName) {

        Image result = null;
        ImageCache registry = ImageCache.getInstance();
        // The generic page icon is the fallback for null names, names without a dot and any
        // extension not listed below.
        result = registry.getImage("icons/files/page_white.png");

        if (fileName != null) {

            String ext = getFileExtension(fileName);

            if (ext != null) {

                // The extension is already lower case, so "Photo.JPEG" yields "jpeg" and gets the
                // jpg icon; jpg and jpeg share one icon, while xml and mp3 use icons not named
                // after their extension.
                if (ext.equals("7z")) {
                    result = registry.getImage("icons/files/file_extension_7z.png");
                } else if (ext.equals("ai")) {
                    result = registry.getImage("icons/files/file_extension_ai.png");
                } else if (ext.equals("bin")) {
                    result = registry.getImage("icons/files/file_extension_bin.png");
                } else if (ext.equals("bmp")) {
                    result = registry.getImage("icons/files/file_extension_bmp.png");
                } else if (ext.equals("crd")) {
                    result = registry.getImage("icons/files/file_extension_crd.png");
                } else if (ext.equals("divx")) {
                    result = registry.getImage("icons/files/file_extension_divx.png");
                } else if (ext.equals("dll")) {
                    result = registry.getImage("icons/files/file_extension_dll.png");
                } else if (ext.equals("dmg")) {
                    result = registry.getImage("icons/files/file_extension_dmg.png");
                } else if (ext.equals("doc")) {
                    result = registry.getImage("icons/files/file_extension_doc.png");
                } else if (ext.equals("eps")) {
                    result = registry.getImage("icons/files/file_extension_eps.png");
                } else if (ext.equals("exe")) {
                    result = registry.getImage("icons/files/file_extension_exe.png");
                } else if (ext.equals("gif")) {
                    result = registry.getImage("icons/files/file_extension_gif.png");
                } else if (ext.equals("gz")) {
                    result = registry.getImage("icons/files/file_extension_gz.png");
                } else if (ext.equals("html")) {
                    result = registry.getImage("icons/files/file_extension_html.png");
                } else if (ext.equals("jar")) {
                    result = registry.getImage("icons/files/file_extension_jar.png");
                } else if (ext.equals("jpg") || ext.equals("jpeg")) {
                    result = registry.getImage("icons/files/file_extension_jpg.png");
                } else if (ext.equals("mdb")) {
                    result = registry.getImage("icons/files/file_extension_mdb.png");
                } else if (ext.equals("mid")) {
                    result = registry.getImage("icons/files/file_extension_mid.png");
                } else if (ext.equals("mov")) {
                    result = registry.getImage("icons/files/file_extension_mov.png");
                } else if (ext.equals("mp4")) {
                    result = registry.getImage("icons/files/file_extension_mp4.png");
                } else if (ext.equals("ogg")) {
                    result = registry.getImage("icons/files/file_extension_ogg.png");
                } else if (ext.equals("pdf")) {
                    result = registry.getImage("icons/files/file_extension_pdf.png");
                } else if (ext.equals("png")) {
                    result = registry.getImage("icons/files/file_extension_png.png");
                } else if (ext.equals("psd")) {
                    result = registry.getImage("icons/files/file_extension_psd.png");
                } else if (ext.equals("pub")) {
                    result = registry.getImage("icons/files/file_extension_pub.png");
                } else if (ext.equals("rtf")) {
                    result = registry.getImage("icons/files/file_extension_rtf.png");
                } else if (ext.equals("tgz")) {
                    result = registry.getImage("icons/files/file_extension_tgz.png");
                } else if (ext.equals("tif")) {
                    result = registry.getImage("icons/files/file_extension_tif.png");
                } else if (ext.equals("ttf")) {
                    result = registry.getImage("icons/files/file_extension_ttf.png");
                } else if (ext.equals("txt")) {
                    result = registry.getImage("icons/files/file_extension_txt.png");
                } else if (ext.equals("wmv")) {
                    result = registry.getImage("icons/files/file_extension_wmv.png");
                } else if (ext.equals("xls")) {
                    result = registry.getImage("icons/files/file_extension_xls.png");
                } else if (ext.equals("xml")) {
                    result = registry.getImage("icons/files/page_white_code_red.png");
                } else if (ext.equals("zip")) {
                    result = registry.getImage("icons/files/file_extension_zip.png");
                } else if (ext.equals("rar")) {
                    result = registry.getImage("icons/files/file_extension_rar.png");
                } else if (ext.equals("mp3")) {
                    result = registry.getImage("icons/files/music.png");
                }
            }
        }

        return result;
    }

    /*
     * Get file extension from file name (eg. doc), lower case; null if there is none.
     */
    public static String getFileExtension(final String fileName) {

        // The caller must pass a non-null name; lastIndexOf makes only the final suffix count, so
        // "backup.tar.GZ" gives "gz".
        int i = fileName.lastIndexOf('.');

        // A name with no dot, e.g. "README", yields null, which callers treat as having no
        // extension.
        if (i == -1) {
            return null;
        }

        // A trailing dot, e.g. "notes.", yields an empty string rather than null, and that matches
        // no extension in the callers.
        if (i == fileName.length() - 1) {
            return "";
        }

        return fileName.substring(i + 1).toLowerCase();
    }

    /*
     * Check if file name has an image extension.
     */
    public static boolean isImageFile(final String fileName) {

        boolean result = false;

        // A null name is simply not an image rather than an error, unlike a direct call to
        // getFileExtension.
        if (fileName != null) {

            String ext = getFileExtension(fileName);

            if (ext != null) {
                String tempExt = ext.toLowerCase();

                // Only these five extensions count, so "scan.TIF" or "logo.svg" return false.
                if (tempExt.equals("jpeg") || tempExt.equals("jpg") || tempExt.equals("png") || tempExt.equals("gif") || tempExt.equals("bmp")) {
                    result = true;
                }
            }
        }

        return result;
    }

    /*
     * Calculates the MD5 checksum of a given file.
     */
    public static String computeMd5(final File file) {

        StringBuilder result = new StringBuilder();

        // A missing or unreadable file returns null at once, unlike a failure during hashing,
        // which ends in an empty string.
        if (file.exists() && file.canRead()) {

            InputStream in = null;

            try {

                // The digest is fed by the explicit update calls below, and on(false) stops the
                // DigestInputStream from adding the same bytes a second time.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file.getAbsoluteFile());
                in = new DigestInputStream(in, digest);
                ((DigestInputStream) in).on(false);

                // Reads 1 KB chunks until read returns -1; a zero-length read adds nothing but
                // keeps the loop going.
                byte[] tempBytes = new byte[1024];
                int bytesCount;

                do {
                    bytesCount = in.read(tempBytes);

                    if (bytesCount > 0) {
                        digest.update(tempBytes, 0, bytesCount);
                    }

                } while (bytesCount != -1);

                in.close();
                // digest() returns the 16-byte MD5 result and resets the digest object.
                tempBytes = digest.digest();

                for (int i = 0; i < tempBytes.length; i++) {
                    // Adding 0x100 forces three hex digits and substring(1) keeps the last two,
                    // giving a zero-padded pair: byte 0x0A -> 10 + 256 = 266 -> "10a" -> "0a". The
                    // result is 32 lower-case hex characters.
                    result.append(Integer.toString((tempBytes[i] & 0xff) + 0x100, 16).substring(1));
                }
            } catch (NoSuchAlgorithmException e) {
                // Failures are logged, not thrown, and the method then returns an empty string,
                // since nothing is appended before the digest completes.
                LogHelper.logException("Can't create checksum - NoSuchAlgorithmException.", e);
            } catch (FileNotFoundException e) {
                LogHelper.logException("Can't create checksum - FileNotFoundException.", e);
            } catch (IOException e) {
                LogHelper.logException("Can't create checksum - IOException.", e);
            } finally {
                // This second close covers the case where reading threw before the close inside
                // the try block.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogHelper.logException("Can't create checksum - IOException in finally block.", e);
                    }
                }
            }
        } else {
            LogHelper.log("Can't find or read file for checksum creation.");
            return null;
        }

        return result.toString();
    }

    /*
     * Calculates the MD5 checksum of a given file (same as computeMd5).
     */
    public static String checksum(final File file) {
        // Delegates unchanged, so both method names give the same value for the same file.
        return computeMd5(file);
    }

    /*
     * Read file and return byte array; a read failure is thrown as UncheckedIOException.
     */
    public static byte[] readBytes(final File file) {
        // Wraps the checked IOException so the method can be called where checked exceptions are
        // not allowed.
        try {
            return readFileBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /*
     * Read file and return byte array.
     */
    public static byte[] readFileBytes(final File file) throws IOException {

        FileInputStream fis = null;
        FileChannel fc = null;
        byte[] result = null;

        // A null, missing or directory path is rejected with an IOException instead of returning
        // null.
        if (file != null && file.exists() && file.isFile()) {

            try {
                fis = new FileInputStream(file);
                fc = fis.getChannel();

                // The channel size is cast to int to size the array; the file is mapped read-only
                // and copied whole into a new array of that length.
                int sz = (int) fc.size();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, sz);
                result = new byte[sz];
                bb.get(result);
            } catch (IOException e) {
                // The I/O error is logged and then rethrown unchanged to the caller.
                LogHelper.logException(e.getMessage(), e);
                throw e;
            } finally {
                try {
                    // The stream and its channel are both closed; a failure while closing is
                    // logged and rethrown, and it replaces any exception raised in the try block.
                    if (fis != null) {
                        fis.close();
                    }
                    if (fc != null) {
                        fc.close();
                    }
                } catch (IOException e) {
                    LogHelper.logException(e.getMessage(), e);
                    throw e;
                }
            }
        } else {
            throw new IOException("Can't found the file!");
        }

        return result;
    }

    /*
     * Build a key from thought id and attachment title.
     */
    public static String buildKey(final long thoughtId, final String title) {
        // Joins id and title with a slash: id 42 and title "report.pdf" give "42/report.pdf".
        return new StringBuilder().append(thoughtId).append("/").append(title).toString();
    }

    /*
     * Format long size value to human friendly size.
     */
    public static String formatSize(final long size) {

        // Zero and negative sizes both show as "0 KB".
        String result = "0 KB";

        if (size > 0) {
            String[] units = new String[] { "Byte", "KB", "MB", "GB", "TB" };
            // digitGroups is the floor of log base 1024 of size and picks the unit: for 1536,
            // log10(1536)/log10(1024) ≈ 1.06 -> 1, so 1536 / 1024 = 1.5 is shown as "1.5 KB"; 1023
            // stays in group 0 and shows as "1,023 Byte".
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            // The format keeps at most one decimal and adds grouping separators: 1,572,864 bytes
            // -> 1,572,864 / 1024^2 = 1.5 -> "1.5 MB".
            result = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

        return result;
    }

}
