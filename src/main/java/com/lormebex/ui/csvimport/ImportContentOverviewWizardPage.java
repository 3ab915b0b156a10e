package com.lormebex.ui.csvimport;

import com.lormebex.Messages;
import com.lormebex.export.ExportContent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Last page of the import wizard: shows the thoughts of the chosen file (or of the mapped CSV rows) as a tree in
 * which the user checks the thoughts to import. Thoughts that already exist (their hash is found) and are to be
 * linked are shown checked and greyed.
 */
public class ImportContentOverviewWizardPage extends WizardPage {

	private CheckImportThoughtViewer thoughtViewer;

	private ExportContent content;

	/** Export ids of the thoughts that already exist and are linked instead of imported. */
	private List linkedIds = new ArrayList();

	public ImportContentOverviewWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.ImportContentOverviewWizardPage_2);
		GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
		labelData.horizontalSpan = 2;
		label.setLayoutData(labelData);

		thoughtViewer = new CheckImportThoughtViewer(composite, this);
		CheckboxTreeViewer viewer = (CheckboxTreeViewer) thoughtViewer.createViewer();
		viewer.addCheckStateListener(event -> updatePageComplete());

		Button selectAllButton = new Button(composite, SWT.PUSH);
		selectAllButton.setText(Messages.ImportContentOverviewWizardPage_0);
		selectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				thoughtViewer.checkAllSelected();
				thoughtViewer.setCheckedByIds(linkedIds, true);
				updatePageComplete();
			}
		});

		Button deselectAllButton = new Button(composite, SWT.PUSH);
		deselectAllButton.setText(Messages.ImportContentOverviewWizardPage_1);
		deselectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				thoughtViewer.uncheckAll();
				updatePageComplete();
			}
		});

		setControl(composite);

		if (content != null) {
			showContent(content, linkedIds);
		}
	}

	/**
	 * Show the thoughts of the content, all checked, the already existing ones (ids) greyed.
	 *
	 * @param newContent content read from the file
	 * @param ids export ids of the thoughts to link
	 */
	public void showContent(ExportContent newContent, List ids) {
		content = newContent;
		linkedIds = ids == null ? new ArrayList() : ids;
		if (thoughtViewer != null) {
			thoughtViewer.setExportContent(content);
			thoughtViewer.setCheckedByIds(linkedIds, true);
		}
		updatePageComplete();
	}

	/**
	 * Grey the thoughts that already exist and will be linked.
	 *
	 * @param ids export ids of the thoughts to link
	 * @param notesCount number of thoughts in the file
	 */
	public void markLinkedIds(List ids, int notesCount) {
		linkedIds = ids == null ? new ArrayList() : ids;
		if (thoughtViewer != null && notesCount > 0) {
			thoughtViewer.setCheckedByIds(linkedIds, true);
		}
		updatePageComplete();
	}

	/**
	 * Show all thoughts as to be imported again (nothing is linked).
	 */
	public void clearLinkedIds() {
		linkedIds = new ArrayList();
		if (thoughtViewer != null) {
			thoughtViewer.setCheckedByIds(linkedIds, false);
		}
		updatePageComplete();
	}

	/**
	 * @return export ids of the checked thoughts
	 */
	public List getCheckedIds() {
		if (thoughtViewer == null) {
			return new ArrayList();
		}
		return thoughtViewer.getCheckedIds();
	}

	/**
	 * The page is complete when at least one thought is checked to import.
	 */
	public void updatePageComplete() {
		boolean complete = content != null && thoughtViewer != null && !getCheckedIds().isEmpty();
		setPageComplete(complete);
		if (content != null && !complete) {
			setErrorMessage(Messages.ImportContentOverviewWizardPage_3);
		} else {
			setErrorMessage(null);
		}
	}
}
