package com.lormebex.ui.exportwizard;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.DaoProvider;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class ExportWizard extends Wizard {
	private static final String TITLE = Messages.ExportWizard_0;
	private ImageDescriptor bannerImage;

	private ExportContentWizardPage contentPage;
	private ExportFormatWizardPage formatPage;

	private boolean complete;
	private String exportPath;
	private List selectedIds;

	private ExportFormat exportContent;

	public ExportWizard() {

	}

	@Override public void addPages() {
		bannerImage = Activator.getImageDescriptor("icons/wizard/export-banner.png");

		contentPage = new ExportContentWizardPage("export-content-wizard-page", TITLE, bannerImage);
		contentPage.setDescription(Messages.ExportWizard_1);
		addPage(contentPage);

		formatPage = new ExportFormatWizardPage("export-format-wizard-page", TITLE, bannerImage);
		formatPage.setDescription(Messages.ExportWizard_2);
		addPage(formatPage);
	}

	@Override public boolean performFinish() {
		exportContent = formatPage.getFormat();
		exportPath = formatPage.getPath();
		selectedIds = contentPage.getSelectedIds();

		try {
			DaoProvider.getSettingDao().saveSetting("last-export-path", exportPath);
		} catch (ThoughtDataException tdx) {
			LogHelper.logError("Error by save export path", tdx); //$NON-NLS-1$
		}

		return true;
	}

	@Override public boolean performCancel() {
		complete = false;
		exportContent = null;
		exportPath = null;
		selectedIds = null;
		return true;
	}

	@Override public boolean canFinish() {
		boolean canFinish = false;
		if (contentPage.isPageComplete() && formatPage.isPageComplete()) {
			canFinish = true;
			complete = true;
		}
		return canFinish;
	}

	/**
	 * Checks if we have finished the wizard and has valid output settings.
	 * 
	 * @return true if wizard was finished., false if wizard was canceled or
	 *         wizard wasn't finished.
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * Returns the path to the output file specified by the user in the wizard.
	 * 
	 * @return The path to the output file specified by the user in the wizard
	 *         or {@code null} if the wizard wasn't finished.
	 */
	public String getExportPath() {
		return exportPath;
	}

	/**
	 * Returns a list of all thought ids specified by the user.
	 * 
	 * @return List of all Thought Ids specified by the user that should get
	 *         included in the export or {@code null} if the wizard wasn't
	 *         finished.
	 */
	public List getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Returns the export format chosen in the wizard.
	 * 
	 * @return the chosen export format or {@code null} if the
	 *         wizard wasn't finished.
	 */
	public ExportFormat getExportContent() {
		return exportContent;
	}
}
