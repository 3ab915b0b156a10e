package com.lormebex.ui.csvimport;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.export.ExportContent;
import com.lormebex.ui.actions.DaoProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class ImportWizard extends Wizard {
	private static final String TITLE = Messages.ImportWizard_0;
	private ImageDescriptor bannerImage;

	private ImportSelectFileWizardPage selectFilePage;
	private ImportContentOverviewWizardPage overviewPage;
	private CsvImportMappingWizardPage mappingPage;

	private boolean complete;
	private ExportContent content;
	private List selectedIds;
	private List overviewIds;

	@Override public void addPages() {
		bannerImage = Activator.getImageDescriptor("icons/wizard/import-banner.png"); //$NON-NLS-1$

		selectFilePage = new ImportSelectFileWizardPage("ImportSelectFileWizardPage", TITLE, bannerImage); //$NON-NLS-1$
		selectFilePage.setDescription(Messages.ImportWizard_1);
		addPage(selectFilePage);

		mappingPage = new CsvImportMappingWizardPage("ImportCsvMappingWizardPage", TITLE, bannerImage);
		mappingPage.setDescription(Messages.ImportWizard_2);
		addPage(mappingPage);

		overviewPage = new ImportContentOverviewWizardPage("ImportContentOverviewWizardPage", TITLE, bannerImage); //$NON-NLS-1$
		overviewPage.setDescription(Messages.ImportWizard_3);
		addPage(overviewPage);
	}

	@Override public IWizardPage getNextPage(IWizardPage pga) {
		if (pga instanceof ImportSelectFileWizardPage) {
			ImportSelectFileWizardPage selectPage = (ImportSelectFileWizardPage) pga;

			if (selectPage.isCsvSelected()) {
				return mappingPage;
			} else {
				return overviewPage;
			}
		} else if (pga instanceof CsvImportMappingWizardPage) {
			ExportContent newContent = mappingPage.buildExportContent();
			List nIds = ImportFileUtils.getHashesToLink(newContent, selectFilePage.isThoughtsSelected());

			selectFilePage.setContent(newContent);
			selectFilePage.setRows(nIds);

			overviewPage.showContent(newContent, nIds);
			return overviewPage;
		} else {
			return super.getNextPage(pga);
		}
	}

	@Override public boolean performFinish() {
		content = selectFilePage.getContent();
		selectedIds = selectFilePage.getRows();
		overviewIds = overviewPage.getCheckedIds();

		try {
			String selectedFilePath = selectFilePage.getSelectedFilePath();
			DaoProvider.getSettingDao().saveSetting("last-import-path", selectedFilePath); //$NON-NLS-1$
		} catch (ThoughtDataException tdx) {
			LogHelper.logError("Error by save export path", tdx); //$NON-NLS-1$
		}
		return true;
	}

	@Override public boolean performCancel() {
		complete = false;
		overviewIds = null;
		selectedIds = null;
		content = null;
		return true;
	}

	@Override public boolean canFinish() {
		boolean canFinish = false;
		if (selectFilePage.isPageComplete() && overviewPage.isPageComplete()) {
			if (selectFilePage.isCsvSelected()) {
				if (mappingPage.isPageComplete()) {
					canFinish = true;
					complete = true;
				}
			} else {
				canFinish = true;
				complete = true;
			}
		}
		return canFinish;
	}

	/**
	 * Checks if we have finished the wizard and has valid import data
	 * settings.
	 *
	 * @return true if wizard was finished., false if wizard was canceled
	 *         or wizard wasn't finished.
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * Returns the content to import or {@code null} if wizard
	 * was canceled or not finished.
	 */
	public ExportContent getContent() {
		return content;
	}

	/**
	 * Returns the Thought IDs checked on the overview page without those
	 * contained in the selected IDs.
	 *
	 * @return list of the remaining checked Thought IDs or {@code null} if
	 *         wizard was canceled or not finished.
	 */
	public List getImportThoughts() {
		// remove all ids from overviewIds that are also contained in selectedIds
		if (overviewIds != null && selectedIds != null) {
			if (selectedIds.size() > 0) {
				Set wToCopy = new HashSet();
				Iterator itw = overviewIds.iterator();
				while (itw.hasNext()) {
					Long wiD = (Long) itw.next();
					if (selectedIds.contains(wiD)) {
						wToCopy.add(wiD);
					}
				}
				itw = wToCopy.iterator();
				while (itw.hasNext()) {
					Long wiD = (Long) itw.next();
					overviewIds.remove(wiD);
				}
			}
		}
		return overviewIds;
	}
}
