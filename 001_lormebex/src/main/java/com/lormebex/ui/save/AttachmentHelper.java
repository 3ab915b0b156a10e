/*
 * Static helpers for file attachments. They pick an icon by file extension, compute an MD5 hex
 * string, read a whole file into memory, build the "thoughtId/fileName" path and format sizes for
 * display. They also provide the size and free-space checks that decide whether a file is added.
 * The size limit and the two warning texts are public constants that callers pass to their
 * dialogs, and the trailing methods only forward to earlier ones under other names. The class
 * cannot be instantiated and holds no state beyond its constants.
 */
package com.lormebex.ui.save;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;
import com.lormebex.cache.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import org.apache.commons.io.FileSystemUtils;
import org.eclipse.swt.graphics.Image;

public final class AttachmentHelper {

	/**
	 * 100 * 1024 * 1024 is 104,857,600 bytes; the int product stays below Integer.MAX_VALUE before
	 * it is widened to long.
	 */
	public final static long MAX_ATTACHMENT_SIZE = 100 * 1024 * 1024;

	public final static String largeFileWarning = Messages.AttachmentHelper_0;
	public final static String noSpaceWarning = Messages.AttachmentHelper_1;

	// do not instantiate
	private AttachmentHelper() {
	}

	/**
	 * Returns a specific file icon on the file extension
	 */
	public static Image getFileIcon(final String fileName) {
		final ImageCache imageRegistry = ImageCache.getInstance();
		// This default icon is kept when the name is null, has no dot, or has an extension that
		// matches none of the cases below.
		Image image = imageRegistry.getImage("icons/files/page_white.png");

		if (fileName != null) {
			final String extension = getExtension(fileName);
			if (extension != null) {

				// getExtension already lowercases, so "Photo.JPG" gives "jpg" and matches here; a
				// name ending in a dot gives "" and falls through to the default branch.
				if (extension.equals("7z")) {
					image = imageRegistry.getImage("icons/files/file_extension_7z.png");
				} else if (extension.equals("ai")) {
					image = imageRegistry.getImage("icons/files/file_extension_ai.png");
				} else if (extension.equals("bin")) {
					image = imageRegistry.getImage("icons/files/file_extension_bin.png");
				} else if (extension.equals("bmp")) {
					image = imageRegistry.getImage("icons/files/file_extension_bmp.png");
				} else if (extension.equals("crd")) {
					image = imageRegistry.getImage("icons/files/file_extension_crd.png");
				} else if (extension.equals("divx")) {
					image = imageRegistry.getImage("icons/files/file_extension_divx.png");
				} else if (extension.equals("dll")) {
					image = imageRegistry.getImage("icons/files/file_extension_dll.png");
				} else if (extension.equals("dmg")) {
					image = imageRegistry.getImage("icons/files/file_extension_dmg.png");
				} else if (extension.equals("doc")) {
					image = imageRegistry.getImage("icons/files/file_extension_doc.png");
				} else if (extension.equals("eps")) {
					image = imageRegistry.getImage("icons/files/file_extension_eps.png");
				} else if (extension.equals("exe")) {
					image = imageRegistry.getImage("icons/files/file_extension_exe.png");
				} else if (extension.equals("gif")) {
					image = imageRegistry.getImage("icons/files/file_extension_gif.png");
				} else if (extension.equals("gz")) {
					image = imageRegistry.getImage("icons/files/file_extension_gz.png");
				} else if (extension.equals("html")) {
					image = imageRegistry.getImage("icons/files/file_extension_html.png");
				} else if (extension.equals("jar")) {
					image = imageRegistry.getImage("icons/files/file_extension_jar.png");
				} else if (extension.equals("jpg") || extension.equals("jpeg")) {
					image = imageRegistry.getImage("icons/files/file_extension_jpg.png");
				} else if (extension.equals("mdb")) {
					image = imageRegistry.getImage("icons/files/file_extension_mdb.png");
				} else if (extension.equals("mid")) {
					image = imageRegistry.getImage("icons/files/file_extension_mid.png");
				} else if (extension.equals("mov")) {
					image = imageRegistry.getImage("icons/files/file_extension_mov.png");
				} else if (extension.equals("mp4")) {
					image = imageRegistry.getImage("icons/files/file_extension_mp4.png");
				} else if (extension.equals("ogg")) {
					image = imageRegistry.getImage("icons/files/file_extension_ogg.png");
				} else if (extension.equals("pdf")) {
					image = imageRegistry.getImage("icons/files/file_extension_pdf.png");
				} else if (extension.equals("png")) {
					image = imageRegistry.getImage("icons/files/file_extension_png.png");
				} else if (extension.equals("psd")) {
					image = imageRegistry.getImage("icons/files/file_extension_psd.png");
				} else if (extension.equals("pub")) {
					image = imageRegistry.getImage("icons/files/file_extension_pub.png");
				} else if (extension.equals("rtf")) {
					image = imageRegistry.getImage("icons/files/file_extension_rtf.png");
				} else if (extension.equals("tgz")) {
					image = imageRegistry.getImage("icons/files/file_extension_tgz.png");
				} else if (extension.equals("tif")) {
					image = imageRegistry.getImage("icons/files/file_extension_tif.png");
				} else if (extension.equals("ttf")) {
					image = imageRegistry.getImage("icons/files/file_extension_ttf.png");
				} else if (extension.equals("txt")) {
					image = imageRegistry.getImage("icons/files/file_extension_txt.png");
				} else if (extension.equals("wmv")) {
					image = imageRegistry.getImage("icons/files/file_extension_wmv.png");
				} else if (extension.equals("xls")) {
					image = imageRegistry.getImage("icons/files/file_extension_xls.png");
				} else if (extension.equals("xml")) {
					image = imageRegistry.getImage("icons/files/page_white_code_red.png");
				} else if (extension.equals("zip")) {
					image = imageRegistry.getImage("icons/files/file_extension_zip.png");
				} else if (extension.equals("rar")) {
					image = imageRegistry.getImage("icons/files/file_extension_rar.png");
				} else if (extension.equals("mp3")) {
					image = imageRegistry.getImage("icons/files/music.png");
				} else {
					image = imageRegistry.getImage("icons/files/page_white.png");
				}

			}
		}
		return image;
	}

	/**
	 * Determines the extension of a file name. Returns <code>null</code> if
	 * none found.
	 */
	public static String getExtension(final String fileName) {
		// Precondition: fileName must not be null, since lastIndexOf is called on it directly.
		// Only the part after the last dot counts: "archive.tar.gz" gives "gz", "README" gives
		// null and "notes." gives "".
		final int dot = fileName.lastIndexOf('.');
		if (dot == -1) {
			return null;
		}
		if (dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1).toLowerCase();
	}

	/**
	 * Returns true if the file name has an image extension.
	 */
	public static boolean isImageExtension(final String extension) {
		if (extension != null) {
			// The argument is a whole file name, not a bare extension: "cat.PNG" gives "png" and
			// is accepted, while "png" alone has no dot and returns false.
			final String ext = getExtension(extension);
			if (ext != null) {
				final String noCaseExt = ext.toLowerCase();
				if (noCaseExt.equals("jpeg") || noCaseExt.equals("jpg") || noCaseExt.equals("png")
						|| noCaseExt.equals("gif") || noCaseExt.equals("bmp")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates a MD5 checksum from a File
	 * 
	 * @param file
	 *            File
	 */
	public static String md5Checksum(final File file) {
		final StringBuilder returnVal = new StringBuilder();
		// Returns null for a missing or unreadable file; if an exception is caught later, the
		// builder is still empty and the result is "".
		if (!file.exists() || !file.canRead()) {
			LogHelper.error("Can't find or read file for checksum creation.");
			return null;
		}

		InputStream is = null;
		try {
			final MessageDigest md5 = MessageDigest.getInstance("MD5");

			is = new FileInputStream(file.getAbsoluteFile());
			is = new DigestInputStream(is, md5);
			((DigestInputStream) is).on(false);
			final byte[] test = new byte[1024];
			while (true) {
				final int nbread = is.read(test);
				// read may return 0 before the end of the file; only -1 ends the loop.
				if (nbread > 0) {
					md5.update(test, 0, nbread);
				}
				if (nbread == -1) {
					break;
				}
			}
			is.close();
			final byte[] mdbytes = md5.digest();
			for (int i = 0; i < mdbytes.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
				// leaving two lowercase digits per byte: 0x0a becomes "10a" and then "0a", so the
				// 16-byte MD5 always gives 32 characters.
				returnVal.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (final NoSuchAlgorithmException e) {
			LogHelper.error("Can't create checksum - NoSuchAlgorithmException.", e);
		} catch (final FileNotFoundException e) {
			LogHelper.error("Can't create checksum - FileNotFoundException.", e);
		} catch (final IOException e) {
			LogHelper.error("Can't create checksum - IOException.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					LogHelper.error("Can't create checksum - IOException in finally block.", e);
				}
			}
		}
		return returnVal.toString();
	}

	/**
	 * Returns the content of a file as byte array
	 */
	public static byte[] readFileBytes(final File file) {
		try {
			// A null, missing or non-regular file skips straight to the IOException below.
			if (file != null && file.exists() && file.isFile()) {
				FileInputStream fis = null;
				FileChannel fileChannel = null;

				try {
					fis = new FileInputStream(file);
					fileChannel = fis.getChannel();
					final int size = (int) fileChannel.size();
					// The file is mapped read-only and copied into a heap array of the same size.
					final MappedByteBuffer out = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
					final byte[] byteArr = new byte[size];
					out.get(byteArr);
					return byteArr;
				} catch (final IOException e) {
					LogHelper.error(e.getMessage(), e);
					// Logged here, then rethrown so the outer catch passes it on through
					// sneakyThrow.
					throw e;
				} finally {
					try {
						if (fis != null) {
							fis.close();
						}
						if (fileChannel != null) {
							fileChannel.close();
						}
					} catch (final IOException e) {
						LogHelper.error(e.getMessage(), e);
						throw e;
					}
				}
			}
			throw new IOException("Can't found the file!");
		} catch (final IOException e) {
			// Every IOException, including the one created above, leaves through sneakyThrow, so
			// callers receive the checked exception even though the method declares none.
			throw sneakyThrow(e);
		}
	}

	public static String buildPath(final long thoughtId, final String fileName) {
		// For example, thoughtId 42 and "a.png" give "42/a.png"; getCacheKey returns the same
		// string as an image cache key.
		return String.valueOf(thoughtId) + '/' + fileName;
	}

	public static String formatFileSize(final long size) {
		// Zero and negative sizes both show as "0 KB".
		if (size <= 0) {
			return "0 KB";
		}
		final String[] units = new String[] { "Byte", "KB", "MB", "GB", "TB" };
		// digitGroups is the base-1024 exponent. For 1536, log10(1536)/log10(1024) is about 1.06,
		// which truncates to 1, so the result is 1536/1024 = 1.5 "KB". For 500 the exponent is 0,
		// giving "500 Byte". DecimalFormat uses the default locale's separators.
		final int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	public static boolean isLargeFile(final File file) {
		boolean res = false;
		// The comparison is strict, so a file of exactly MAX_ATTACHMENT_SIZE bytes is not large; a
		// null file is never large, and File.length() is 0 for a missing file.
		if (file != null && file.length() > MAX_ATTACHMENT_SIZE) {
			res = true;
		}
		return res;
	}

	public static boolean hasEnoughDiskSpace(final File file) {
		boolean res = false;
		try {
			final H2Connector connector = H2Connector.getInstance();
			// Without a database configuration there is no directory to measure, so the answer is
			// false.
			if (connector.getConfiguration() == null) {
				return res;
			}
			if (file != null
					&& FileSystemUtils.freeSpaceKb(connector.getConfiguration().getDirectory()) >= (file.length() / 1024) * 2) {
				res = true;
			}
		} catch (final Exception e) {
			// Any failure, including a failing free-space query, is logged and treated as too
			// little space.
			LogHelper.error("Add attachment error - can't check free disk space.", e);
		}
		return res;
	}

	/**
	 * Message shown when a file can't be attached (not enough free disk space).
	 */
	public final static String NOT_ALLOWED_MESSAGE = noSpaceWarning;

	/**
	 * Question shown before a large file is attached.
	 */
	public final static String LARGE_IMAGE_MESSAGE = largeFileWarning;

	/**
	 * Returns true if the file may be attached: there is enough free disk space (same as hasEnoughDiskSpace).
	 */
	public static boolean isAllowed(final File file) {
		return hasEnoughDiskSpace(file);
	}

	/**
	 * Returns true if the file is larger than the attachment size limit (same as isLargeFile).
	 */
	public static boolean isLargeImage(final File file) {
		return isLargeFile(file);
	}

	/**
	 * Returns true if the file name has an image extension (same as isImageExtension).
	 */
	public static boolean isImageFile(final String fileName) {
		return isImageExtension(fileName);
	}

	/**
	 * Returns the image cache key of an attachment (same as buildPath).
	 */
	public static String getCacheKey(final long thoughtId, final String fileName) {
		return buildPath(thoughtId, fileName);
	}

	/**
	 * Returns the icon for the file type of the file name (same as getFileIcon).
	 */
	public static Image getFileTypeImage(final String fileName) {
		return getFileIcon(fileName);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so at runtime the original exception is thrown
		// unchanged. T is inferred as RuntimeException at the call site, so the caller needs no
		// throws clause. The RuntimeException return type lets callers write "throw
		// sneakyThrow(e)" so the compiler sees that branch end.
		throw (T) thrown;
	}

}
