/*
 * Applies a chosen file path to the select-file page and loads the file. An export XML file is
 * read with XStream under a type allow-list into page.content, turned into rows and shown on the
 * overview page. Any other importable file is read as UTF-8 CSV, trying delimiters until one
 * splits the first line or the last one, colon, is reached, and the result is handed to the CSV
 * mapping page. Anything else clears the state and sets an error. The branches write shared page
 * fields such as content, rows, selectedFile, csvReader and the xmlSelected and csvSelected flags.
 */
package com.lormebex.ui.csvimport;

import au.com.bytecode.opencsv.CSVReader;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.export.ExportContent;
import com.lormebex.ui.dialog.export.XppCdataDriver;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ImportFileLoader implements Runnable {
	/**
	 * Listener whose page field is the select-file page that all of this code reads and writes.
	 */
	final BrowseFileListener outer;
	private final String path;

	ImportFileLoader(BrowseFileListener browseFileListener1, String path) {
		outer = browseFileListener1;
		this.path = path;
	}

	public void run() {
		outer.page.pathText.setText(path);
		outer.page.pathText.setToolTipText(path);
		outer.page.selectedFile = new File(path);

		// The export XML test runs first, so a file that would pass both checks is treated as XML.
		if (ImportFileUtils.isExportXmlFile(outer.page.selectedFile)) {
			outer.page.xmlSelected = true;
			outer.page.csvSelected = false;

			ImportContentOverviewWizardPage overviewPage2 = outer.page.getOverviewPage();
			if (overviewPage2 != null) {
				try {
					XStream xstream = new XStream(new XppCdataDriver());
					// The allow-list must be in place before fromXML. A type outside it makes
					// fromXML throw, and the catch below handles that like any other read failure.
					restrictTypes(xstream);
					outer.page.content = (ExportContent) xstream.fromXML(outer.page.selectedFile);
					// Rows depend both on the loaded content and on the page's current thoughts
					// option.
					outer.page.rows = ImportFileUtils.getHashesToLink(outer.page.content, outer.page.isThoughtsSelected());
					overviewPage2.showContent(outer.page.content, outer.page.rows);
					outer.page.getWizard().getContainer().updateButtons();
					outer.page.setErrorMessage(null);
				} catch (Exception error) {
					LogHelper.logError("Import Error", error); //$NON-NLS-1$
					outer.page.setErrorMessage(Messages.ImportSelectFileWizardPage_2);
					ErrorDialogs.showErrorWithLog(Messages.ImportSelectFileWizardPage_3, Messages.ImportSelectFileWizardPage_4,
							error, true);
					outer.page.rows = new ArrayList();
					outer.page.content = null;
					outer.page.selectedFile = null;
					outer.page.xmlSelected = false;
					outer.page.csvSelected = false;
				}
			}
		} else if (ImportFileUtils.isImportableFile(outer.page.selectedFile)) {
			CsvImportMappingWizardPage csvMappingPage = outer.page.getCsvMappingPage();
			if (csvMappingPage != null) {
				try {
					List<String[]> allConent = null;
					List<String[]> allContentSemicolon = null;
					List<String[]> allContentTAB = null;
					List<String[]> allContentDoublePoint = null;
					// Delimiter code handed to setDelimiterIndex: 0 comma, 1 semicolon, 2 tab, 3
					// colon. The tries run in the order semicolon, tab, comma, colon.
					int type = 0;
					InputStreamReader isr = new InputStreamReader(
							new FileInputStream(outer.page.selectedFile.getAbsoluteFile()), "UTF-8"); //$NON-NLS-1$
					outer.page.csvReader = new CSVReader(isr, ';');
					allContentSemicolon = outer.page.csvReader.readAll();
					type = 1;
					// the next delimiter is tried while nothing or only one column was read
					boolean tryNextDelimiter = false;

					if (allContentSemicolon == null || allContentSemicolon.size() == 0) {
						tryNextDelimiter = true;
					} else {
						if (allContentSemicolon.size() > 0) {
							String[] firstLine = allContentSemicolon.get(0);
							// A single field on the first line means this delimiter did not split
							// it. Example: the first line "a,b,c" gives one field with ';' and
							// with tab, then three with ',', so type ends as 0.
							if (firstLine.length == 1) {
								tryNextDelimiter = true;
							}
						}
					}
					if (tryNextDelimiter) {
						InputStreamReader isrtab = new InputStreamReader(new FileInputStream(
								outer.page.selectedFile.getAbsoluteFile()), "UTF-8"); //$NON-NLS-1$
						outer.page.csvReader = new CSVReader(isrtab, '\t');
						allContentTAB = outer.page.csvReader.readAll();
						type = 2;
						tryNextDelimiter = false;

						if (allContentTAB == null || allContentTAB.size() == 0) {
							tryNextDelimiter = true;
						} else {
							if (allContentTAB.size() > 0) {
								String[] firstLine = allContentTAB.get(0);
								if (firstLine.length == 1) {
									tryNextDelimiter = true;
								}
							}
						}
						if (tryNextDelimiter) {
							InputStreamReader isrcomma = new InputStreamReader(new FileInputStream(
									outer.page.selectedFile.getAbsoluteFile()), "UTF-8"); //$NON-NLS-1$
							outer.page.csvReader = new CSVReader(isrcomma, ',');
							allConent = outer.page.csvReader.readAll();
							type = 0;
							tryNextDelimiter = false;

							if (allConent == null || allConent.size() == 0) {
								tryNextDelimiter = true;
							} else {
								if (allConent.size() > 0) {
									String[] firstLine = allConent.get(0);
									if (firstLine.length == 1) {
										tryNextDelimiter = true;
									}
								}
							}
							// Colon is the last try, and its result is used as read even when it
							// also yields one column, so a one-column file ends with type 3.
							if (tryNextDelimiter) {
								isrcomma = new InputStreamReader(new FileInputStream(
										outer.page.selectedFile.getAbsoluteFile()), "UTF-8"); //$NON-NLS-1$
								outer.page.csvReader = new CSVReader(isrcomma, ':');
								allContentDoublePoint = outer.page.csvReader.readAll();
								type = 3;
							}

						}
					}

					// Copies the list that matches the final type; if that list is null, the
					// mapping page gets no rows.
					List<String[]> usedContent = new ArrayList();
					if (type == 0) {
						if (allConent != null) {
							usedContent.addAll(allConent);
						}
					} else if (type == 1) {
						if (allContentSemicolon != null) {
							usedContent.addAll(allContentSemicolon);
						}
					} else if (type == 2) {
						if (allContentTAB != null) {
							usedContent.addAll(allContentTAB);
						}
					} else if (type == 3) {
						if (allContentDoublePoint != null) {
							usedContent.addAll(allContentDoublePoint);
						}
					}

					csvMappingPage.setHeaders(ImportFileUtils.getNonEmptyFirstRow(usedContent));
					csvMappingPage.setRows(usedContent);
					csvMappingPage.setDelimiterIndex(type);
					csvMappingPage.refreshColumnCombos();

					outer.page.csvSelected = true;
					outer.page.setErrorMessage(null);
				} catch (Exception ex) {
					LogHelper.logError("Can't detect CSV file!", ex); //$NON-NLS-1$
					outer.page.csvSelected = false;
					outer.page.csvReader = null;
					ErrorDialogs.showErrorWithLog(Messages.ImportSelectFileWizardPage_5,
							Messages.ImportSelectFileWizardPage_6, ex, true);
					outer.page.setErrorMessage(Messages.ImportSelectFileWizardPage_7);
				}
			}
			// Runs whether or not the CSV read succeeded, discarding any earlier XML content and
			// rows.
			outer.page.content = null;
			outer.page.rows = new ArrayList();
			outer.page.xmlSelected = false;

		} else {
			// The file is neither export XML nor importable, so every page field is reset and an
			// error message is set.
			outer.page.rows = new ArrayList();

			outer.page.content = null;
			outer.page.csvReader = null;
			outer.page.selectedFile = null;
			outer.page.xmlSelected = false;
			outer.page.csvSelected = false;
			outer.page.setErrorMessage(Messages.ImportSelectFileWizardPage_8);
		}
	}

	/**
	 * NoTypePermission.NONE first drops all permissions. The rest then allows only null,
	 * primitives, arrays, String, the Collection, Map and Date hierarchies, and any class under
	 * com.lormebex, where ** also matches subpackages.
	 */
	private static void restrictTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypeHierarchy(Date.class);
		xstream.allowTypesByWildcard(new String[] { "com.lormebex.**" }); //$NON-NLS-1$
	}
}
