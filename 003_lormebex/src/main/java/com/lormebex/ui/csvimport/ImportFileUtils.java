/*
 * Static helpers for the import wizard: picking the non-empty cells of a CSV header row,
 * collecting ids of exported thoughts whose hash already exists, parsing dates against a fixed
 * list of patterns, and classifying files by extension or by an export marker near their start. It
 * also cuts text down to its first line.
 */
package com.lormebex.ui.csvimport;

import com.lormebex.core.util.LogHelper;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.actions.ThoughtHashes;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang.time.DateUtils;

public final class ImportFileUtils {

	private static final String LIST_FILE_EXT = ".csv";
	private static final String TEXT_FILE_EXT = ".txt";

	private static final String[] DATE_FORMATS = new String[] { "yyyy-MM-dd",
			"MM/dd/yyyy", "MMM/dd/yyyy", "MMMM/dd/yyyy", "MMMM, dd yyyy",
			"dd.MM.yyyy", "dd. MMM yyyy", "dd. MMMM yyyy" };

	private ImportFileUtils() {
		// utility functions
	}

	/**
	 * Returns null for an empty row list and an empty list when the first row is null; otherwise
	 * the first row's non-null, non-empty cells in order, e.g. {"Title", "", "Date"} gives [Title,
	 * Date].
	 */
	public static List getNonEmptyFirstRow(List rows) {
		List result = null;
		if (rows.size() > 0) {
			result = new ArrayList();
			String[] firstRow = (String[]) rows.get(0);
			if (firstRow == null) {
				return result;
			} else {
				for (int i = 0; i < firstRow.length; i++) {
					String cell = firstRow[i];
					if (cell != null && cell.length() > 0) {
						result.add(cell);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns an empty list when content is null or linking is off; otherwise it returns the
	 * export id of every thought whose hash is among ThoughtHashes.collectThoughtHashes().
	 */
	public static List getHashesToLink(ExportContent content,
			boolean linkExisting) {
		List hashesToLink = new ArrayList();
		if (content == null || linkExisting == false) {
			return hashesToLink;
		}
		List thoughtHashes = ThoughtHashes.collectThoughtHashes();
		Iterator iterator = content.getExportThoughts().iterator();
		while (iterator.hasNext()) {
			XmlExportThought thought = (XmlExportThought) iterator.next();
			if (thoughtHashes.contains(thought.getHash())) {
				hashesToLink.add(thought.getExportThought().getId());
			}
		}
		return hashesToLink;
	}

	/**
	 * DateUtils tries each DATE_FORMATS pattern in turn; any exception from parsing leaves date
	 * null, so callers get null rather than an error.
	 */
	public static Date parseDate(String text) {
		Date date = null;
		try {
			date = DateUtils.parseDate(text, DATE_FORMATS);
		} catch (Exception e) {
			// ignore
		}
		if (date != null) {
			// reject dates before 1900
			Calendar cutoff = Calendar.getInstance();
			// The cutoff keeps the current time of day, because only the date fields are set, so a
			// 1900-01-01 value parsed at midnight falls before it and is rejected.
			cutoff.set(1900, 0, 1);
			Calendar parsedCal = Calendar.getInstance();
			parsedCal.setTime(date);
			if (parsedCal.before(cutoff)) {
				date = null;
			}
		}
		return date;
	}

	/**
	 * Accepts only existing regular files whose lower-cased name ends in .txt or .csv; null or a
	 * directory gives false.
	 */
	public static boolean isImportableFile(File file) {
		boolean result = false;
		if (file != null && file.isFile()) {
			String name = file.getName().toLowerCase();
			if (name.endsWith(TEXT_FILE_EXT) || name.endsWith(LIST_FILE_EXT)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Joins up to the first three lines (i runs 1 to 3) without separators and looks for the
	 * ExportContent class name; a file that cannot be opened is logged and reported as false.
	 */
	public static boolean isExportXmlFile(File file) {
		boolean result = false;
		if (file != null && file.isFile()) {
			try {
				String text = "";
				Scanner scanner = new Scanner(file);
				for (int i = 1; scanner.hasNextLine() && i < 4; i++) {
					text += scanner.nextLine();
				}
				scanner.close();
				if (text.contains("com.lormebex.export.ExportContent")) {
					result = true;
				}
			} catch (FileNotFoundException e) {
				LogHelper.logError("Import problem, XML file check", e);
			}
		}
		return result;
	}

	public static String firstLineOf(String s) {
		String line = s;

		String lfLine = "";
		String crlfLine = "";

		// A break at index 0 leaves the piece empty, so the other break type or the original text
		// is used instead.
		if (line.contains("\n")) {
			int index = line.indexOf("\n");
			if (index > 0) {
				lfLine = line.substring(0, index);
			}
		}
		if (line.contains("\r\n")) {
			int index = line.indexOf("\r\n");
			if (index > 0) {
				crlfLine = line.substring(0, index);
			}
		}

		// Text with no usable break, such as "ab" or "\nab", is returned unchanged.
		if (lfLine.length() == 0 && crlfLine.length() == 0) {
			// just return the original text
		} else {
			if (lfLine.length() == 0) {
				line = crlfLine;
			} else if (crlfLine.length() == 0) {
				line = lfLine;
			} else if (lfLine.length() != 0 && crlfLine.length() != 0
					&& lfLine.length() > crlfLine.length()) {
				// Both pieces are set, and the shorter one ends at the earlier break, e.g.
				// "ab\r\ncd" gives lfLine "ab\r" and crlfLine "ab", so "ab" is returned without
				// the trailing \r.
				line = crlfLine;
			} else {
				line = lfLine;
			}
		}

		return line;
	}
}
