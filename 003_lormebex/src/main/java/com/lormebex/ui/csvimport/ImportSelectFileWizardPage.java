/*
 * First page of the import wizard: a read-only path field, a browse button wired to
 * BrowseFileListener and a check box wired to ImportSelectionListener. It holds package-visible
 * state: the chosen file, whether XML or CSV was detected, the parsed ExportContent, the CSV
 * reader and the rows. The page itself writes only content and rows, through setContent and
 * setRows. Later pages read this state through the getters, and canFlipToNextPage allows moving on
 * only when the detected kind has its data loaded.
 */
package com.lormebex.ui.csvimport;

import au.com.bytecode.opencsv.CSVReader;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.export.ExportContent;
import com.lormebex.ui.actions.DaoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportSelectFileWizardPage extends WizardPage {

	public static final String PAGE_NAME = "ImportSelectFileWizardPage";

	/**
	 * Read-only, so only code can change the path; BrowseFileListener reads it to seed the file
	 * dialog.
	 */
	Text pathText;
	/**
	 * Created as a check box (SWT.CHECK) and selected at start, which matches thoughtsSelected
	 * being true.
	 */
	Button fileRadio;

	/**
	 * Starts true, so getRows returns the stored rows unless this flag is turned off.
	 */
	boolean thoughtsSelected = true;
	/**
	 * xmlSelected and csvSelected start false, so canFlipToNextPage stays false until one of them
	 * is set together with its data.
	 */
	boolean xmlSelected;
	boolean csvSelected;

	File selectedFile;
	ExportContent content;
	CSVReader csvReader;
	List rows;

	public ImportSelectFileWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 20;
		composite.setLayout(formLayout);

		FormData formData;

		formData = new FormData();
		formData.left = new FormAttachment(composite, 10);
		formData.top = new FormAttachment(composite, 7);

		Label pathLabel = new Label(composite, SWT.NONE);
		pathLabel.setText(Messages.ImportSelectFileWizardPage_0);
		pathLabel.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(pathLabel, 10);
		formData.top = new FormAttachment(composite, 5);
		formData.width = 250;
		pathText = new Text(composite, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER
				| SWT.LEFT);
		pathText.setLayoutData(formData);
		pathText.setText("");
		pathText.setToolTipText("");

		formData = new FormData();
		formData.left = new FormAttachment(pathText, 10);
		formData.top = new FormAttachment(composite, 0);

		Button browseBtn = new Button(composite, SWT.PUSH);
		browseBtn.setLayoutData(formData);
		browseBtn.setText(Messages.NewThoughtSafeWizardPage_3);
		browseBtn.addSelectionListener(new BrowseFileListener(this));

		formData = new FormData();
		formData.left = new FormAttachment(composite, 10);
		formData.top = new FormAttachment(pathLabel, 40);

		fileRadio = new Button(composite, SWT.CHECK);
		fileRadio.setSelection(true);
		fileRadio.setText(Messages.ImportSelectFileWizardPage_9);
		fileRadio.setLayoutData(formData);
		fileRadio.addSelectionListener(new ImportSelectionListener(this));

		setControl(composite);
	}

	/**
	 * Looks the page up by name; returns null if no page has that name or it is of another type.
	 */
	final ImportContentOverviewWizardPage getOverviewPage() {
		ImportContentOverviewWizardPage page = null;
		IWizardPage wizardPage = getWizard().getPage(
				"ImportContentOverviewWizardPage");
		if (wizardPage instanceof ImportContentOverviewWizardPage) {
			page = (ImportContentOverviewWizardPage) wizardPage;
		}
		return page;
	}

	/**
	 * The lookup name is "ImportCsvMappingWizardPage", not the class name; the result is null when
	 * no matching CsvImportMappingWizardPage is registered.
	 */
	final CsvImportMappingWizardPage getCsvMappingPage() {
		CsvImportMappingWizardPage page = null;
		IWizardPage wizardPage = getWizard().getPage(
				"ImportCsvMappingWizardPage");
		if (wizardPage instanceof CsvImportMappingWizardPage) {
			page = (CsvImportMappingWizardPage) wizardPage;
		}
		return page;
	}

	/**
	 * Reads the "last-import-path" setting and returns its absolute form. It returns "" when the
	 * setting is unset, when the path no longer exists, or when the data layer throws (the error
	 * is logged).
	 */
	final String getLastImportPath() {
		String path = "";

		try {
			path = DaoProvider.getSettingDao().getSetting("last-import-path");
			if (path == null) {
				path = "";
			} else {
				File file = new File(path);
				if (!file.exists()) {
					path = "";
				} else {
					path = file.getAbsolutePath();
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError(
					"getLastPath for LAST_IMPORT_PATH: " + e.getMessage(), e);
			path = "";
		}
		return path;
	}

	public boolean isThoughtsSelected() {
		return thoughtsSelected;
	}

	public boolean isXmlSelected() {
		return xmlSelected;
	}

	public boolean isCsvSelected() {
		return csvSelected;
	}

	public File getSelectedFile() {
		return selectedFile;
	}

	public ExportContent getContent() {
		return content;
	}

	public String getSelectedFilePath() {
		String selectedPath = "";
		if (selectedFile != null) {
			selectedPath = selectedFile.getAbsolutePath();
		}
		return selectedPath;
	}

	/**
	 * Needs a detected kind together with its data, e.g. xmlSelected with content still null keeps
	 * Next disabled.
	 */
	public boolean canFlipToNextPage() {
		boolean flip = false;
		if ((isXmlSelected() && content != null)
				|| (isCsvSelected() && csvReader != null)) {
			flip = true;
		}
		return flip;
	}

	/**
	 * With thoughts unselected, callers get a fresh empty list instead of the stored rows; with it
	 * selected, they get the stored list itself, which may be null.
	 */
	public List getRows() {
		List result;
		if (thoughtsSelected) {
			result = rows;
		} else {
			result = new ArrayList();
		}
		return result;
	}

	public void setContent(ExportContent content) {
		this.content = content;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}

}
