/*
 * Builds an untitled form section in which a FormLayout arranges two columns: category, priority
 * and state combos on the left, and start date, end date and estimate with its unit on the right,
 * each row attached below the one above. Combos are filled from enum values and preselected by
 * treating the task's stored int directly as the item index. Every control gets a modify listener
 * that calls notifyChanged, which marks the editors dirty and reports the task id to
 * ThoughtDirtyTracker. The public getters read the widgets back and return null or a default
 * before buildContent has run; the setters push dates into the choosers.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtDirtyTracker;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.nebula.widgets.datechooser.DateChooserCombo;
import org.eclipse.nebula.widgets.datechooser.DateChooserTheme;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Displays and edits a task's category, priority, state, dates and estimate.
 * 
 */
public class TaskSection extends AbstractSection {

	private static final int TOP_MARGIN = 10;

	private static final int BOTTOM_MARGIN = 10;

	/**
	 * Fixed width for every label, so the controls attached to the labels' right edges line up
	 * within each column.
	 */
	private int labelWidth = 65;

	private final ThoughtTask task;
	private final FormToolkit toolkit;
	private Section section;
	private Composite composite;
	private DateChooserCombo startDateChooser;

	private DateChooserCombo endDateChooser;
	private final ThoughtEditors editors;
	private Combo priorityCombo;
	private Combo stateCombo;
	private Combo categoryCombo;
	private Spinner estimateSpinner;
	private Combo estimationTypeCombo;
	private final ColorCache colors;

	public TaskSection(Thought thought, FormToolkit toolkit, ThoughtEditors editors) {

		// Any Thought that is not a ThoughtTask fails here with a ClassCastException.
		task = (ThoughtTask) thought;
		this.toolkit = toolkit;
		this.editors = editors;
		this.colors = ColorCache.getInstance();
	}

	@Override
	public void buildContent(Form form) {

		section = new Section(form.getBody(), Section.NO_TITLE);

		section.setLayoutData(createFillLayoutData());

		section.setBackground(ColorCache.getInstance().getColorByName(ColorKeys.BACKGROUND));
		composite = toolkit.createComposite(section, SWT.WRAP);
		FormLayout layout = new FormLayout();
		layout.marginTop = TOP_MARGIN;
		layout.marginBottom = BOTTOM_MARGIN;
		// Spacing is zero because every gap comes from the explicit offsets on the attachments.
		layout.spacing = 0;
		composite.setLayout(layout);

		// category label and combo
		FormData categoryLabelFormData = new FormData();
		categoryLabelFormData.left = new FormAttachment(composite);
		categoryLabelFormData.width = labelWidth;
		Label categoryLabel = new Label(composite, SWT.NONE);
		categoryLabel.setText(Messages.TaskSection_0);
		categoryLabel.setLayoutData(categoryLabelFormData);
		categoryLabel.setBackground(colors.getColorByName(ColorKeys.BACKGROUND));

		FormData categoryComboFormData = new FormData();
		categoryComboFormData.left = new FormAttachment(categoryLabel, 10);
		categoryComboFormData.width = 100;
		categoryCombo = new Combo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		categoryCombo.setLayoutData(categoryComboFormData);
		categoryCombo.setItems(getCategoryLabels());
		// The stored category int is used as the item index, so enum order and stored values must
		// match.
		categoryCombo.select(getCategoryIndex());
		// The listener is added after the initial selection so that filling the form does not mark
		// the editor dirty; the other controls follow the same order.
		categoryCombo.addModifyListener(new TaskSectionModifyListener1(this));

		// start date
		// right of the category combo
		FormData startDateLabelFormData = new FormData();
		startDateLabelFormData.left = new FormAttachment(categoryCombo, 10);
		startDateLabelFormData.width = labelWidth;
		Label startDateLabel = new Label(composite, SWT.NONE);
		startDateLabel.setText(Messages.TaskSection_1);
		startDateLabel.setLayoutData(startDateLabelFormData);
		startDateLabel.setBackground(colors.getColorByName(ColorKeys.BACKGROUND));

		FormData startDateChooserFormData = new FormData();
		startDateChooserFormData.left = new FormAttachment(startDateLabel, 10);
		startDateChooserFormData.width = 100;
		startDateChooserFormData.height = 20;
		startDateChooser = new DateChooserCombo(composite, SWT.FLAT | SWT.BORDER);
		startDateChooser.setTheme(DateChooserTheme.GRAY);
		startDateChooser.setWeeksVisible(true);
		startDateChooser.setFooterVisible(true);
		startDateChooser.setLayoutData(startDateChooserFormData);
		if (task.getStartDate() != null) {
			startDateChooser.setValue(new Date(task.getStartDate().getTime()));

		} else {
			// Without a stored start date the chooser shows the current time, and getStartDate
			// then returns that time instead of null.
			startDateChooser.setValue(new Date());
		}
		startDateChooser.addModifyListener(new TaskSectionModifyListener2(this));

		// priority label and combo
		// below the category label
		FormData priorityLabelFormData = new FormData();
		priorityLabelFormData.left = new FormAttachment(composite);
		// Each row's label sits 20 px below the previous label and its control 10 px below the
		// previous control.
		priorityLabelFormData.top = new FormAttachment(categoryLabel, 20);
		priorityLabelFormData.width = labelWidth;
		Label priorityLabel = new Label(composite, SWT.NONE);
		priorityLabel.setText(Messages.TaskSection_2);
		priorityLabel.setLayoutData(priorityLabelFormData);
		priorityLabel.setBackground(colors.getColorByName(ColorKeys.BACKGROUND));

		FormData priorityComboFormData = new FormData();
		priorityComboFormData.left = new FormAttachment(priorityLabel, 10);
		priorityComboFormData.top = new FormAttachment(categoryCombo, 10);
		priorityComboFormData.width = 100;
		priorityCombo = new Combo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		priorityCombo.setLayoutData(priorityComboFormData);
		priorityCombo.setItems(getPriorityLabels());
		priorityCombo.select(getPriorityIndex());
		priorityCombo.addModifyListener(new TaskSectionModifyListener3(this));

		// end date
		// under start date
		FormData endDateLabelFormData = new FormData();
		endDateLabelFormData.left = new FormAttachment(priorityCombo, 10);
		endDateLabelFormData.top = new FormAttachment(startDateLabel, 20);
		endDateLabelFormData.width = labelWidth;
		Label endDateLabel = new Label(composite, SWT.NONE);
		endDateLabel.setText(Messages.TaskSection_3);
		endDateLabel.setLayoutData(endDateLabelFormData);
		endDateLabel.setBackground(colors.getColorByName(ColorKeys.BACKGROUND));

		FormData endDateChooserFormData = new FormData();
		endDateChooserFormData.left = new FormAttachment(endDateLabel, 10);
		endDateChooserFormData.top = new FormAttachment(startDateChooser, 10);
		endDateChooserFormData.width = 100;
		endDateChooserFormData.height = 20;
		endDateChooser = new DateChooserCombo(composite, SWT.FLAT | SWT.BORDER);
		endDateChooser.setTheme(DateChooserTheme.GRAY);
		endDateChooser.setWeeksVisible(true);
		endDateChooser.setFooterVisible(true);
		endDateChooser.setLayoutData(endDateChooserFormData);
		// Without a stored end date the chooser stays empty, so getEndDate returns null.
		if (task.getEndDate() != null) {
			endDateChooser.setValue(new Date(task.getEndDate().getTime()));
		}
		endDateChooser.addModifyListener(new TaskSectionModifyListener4(this));

		// state label and combo
		// below the priority label
		FormData stateLabelFormData = new FormData();
		stateLabelFormData.left = new FormAttachment(composite);
		stateLabelFormData.top = new FormAttachment(priorityLabel, 20);
		stateLabelFormData.width = labelWidth;
		Label stateLabel = new Label(composite, SWT.NONE);
		stateLabel.setText(Messages.TaskSection_4);
		stateLabel.setLayoutData(stateLabelFormData);
		stateLabel.setBackground(colors.getColorByName(ColorKeys.BACKGROUND));

		FormData stateComboFormData = new FormData();
		stateComboFormData.left = new FormAttachment(stateLabel, 10);
		stateComboFormData.top = new FormAttachment(priorityCombo, 10);
		stateComboFormData.width = 100;
		stateCombo = new Combo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		stateCombo.setLayoutData(stateComboFormData);
		stateCombo.setItems(getStateLabels());
		stateCombo.select(getStateIndex());
		stateCombo.addModifyListener(new TaskSectionModifyListener5(this));

		// estimate value and unit, under end date
		FormData estimateLabelFormData = new FormData();
		estimateLabelFormData.left = new FormAttachment(stateCombo, 10);
		estimateLabelFormData.top = new FormAttachment(endDateLabel, 20);
		estimateLabelFormData.width = labelWidth;
		Label estimateLabel = new Label(composite, SWT.NONE);
		estimateLabel.setText(Messages.TaskSection_5);
		estimateLabel.setLayoutData(estimateLabelFormData);
		estimateLabel.setBackground(colors.getColorByName(ColorKeys.BACKGROUND));

		FormData estimateSpinnerFormData = new FormData();
		estimateSpinnerFormData.left = new FormAttachment(estimateLabel, 10);
		estimateSpinnerFormData.top = new FormAttachment(endDateChooser, 13);
		estimateSpinnerFormData.width = 65;
		estimateSpinner = new Spinner(composite, SWT.BORDER);
		// One decimal digit makes the selection count tenths: a maximum of 99990 shows as 9999.0,
		// and an increment of 5 steps by 0.5.
		estimateSpinner.setDigits(1);
		estimateSpinner.setMinimum(0);
		estimateSpinner.setMaximum(99990);
		estimateSpinner.setIncrement(5);
		estimateSpinner.setSelection(getEstimateValueInt());
		estimateSpinner.setLayoutData(estimateSpinnerFormData);
		estimateSpinner.addModifyListener(new TaskSectionModifyListener6(this));

		FormData estimationTypeComboFormData = new FormData();
		estimationTypeComboFormData.left = new FormAttachment(estimateSpinner, 5);
		// Unlike the other rows, the unit combo is placed at a fixed 63 px from the composite's
		// top instead of below a sibling.
		estimationTypeComboFormData.top = new FormAttachment(composite, 63);
		estimationTypeComboFormData.width = 70;
		estimationTypeCombo = new Combo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		estimationTypeCombo.setLayoutData(estimationTypeComboFormData);
		estimationTypeCombo.setItems(getEstimationTypeLabels());
		estimationTypeCombo.select(getEstimationTypeIndex());
		estimationTypeCombo.addModifyListener(new TaskSectionModifyListener7(this));

		section.setClient(composite);
	}

	/**
	 * The stored estimation type is used directly as the combo index.
	 */
	private int getEstimationTypeIndex() {
		return task.getEstimationType();
	}

	private String[] getEstimationTypeLabels() {
		List labels = new ArrayList();
		for (ProjectEstimationType type : ProjectEstimationType.values()) {
			labels.add(ProjectEstimationType.getResourceString(type));
		}
		return (String[]) labels.toArray(new String[labels.size()]);
	}

	/**
	 * Scales the exact estimate by ten to match the spinner's one-digit selection, removes the
	 * text from Messages.TaskSection_REPLACEMENT, and parses the rest; parseInt throws
	 * NumberFormatException on anything but an optional sign and digits.
	 */
	private int getEstimateValueInt() {
		int result = 0;
		String stringVal = String.valueOf(task.getEstimationValueExact() * 10).replace(Messages.TaskSection_REPLACEMENT, "");//$NON-NLS-1$
		result = Integer.parseInt(stringVal);
		return result;
	}

	private int getCategoryIndex() {
		return task.getTaskCategory();
	}

	private String[] getCategoryLabels() {
		List labels = new ArrayList();
		for (ProjectCategory type : ProjectCategory.values()) {
			labels.add(ProjectCategory.getResourceString(type));
		}
		return (String[]) labels.toArray(new String[labels.size()]);
	}

	private int getStateIndex() {
		return task.getTaskState();
	}

	private String[] getStateLabels() {
		List labels = new ArrayList();
		for (ProjectState type : ProjectState.values()) {
			labels.add(ProjectState.getResourceString(type));
		}
		return (String[]) labels.toArray(new String[labels.size()]);
	}

	private int getPriorityIndex() {
		return task.getTaskPriority();
	}

	private String[] getPriorityLabels() {
		List labels = new ArrayList();
		for (ProjectPriority type : ProjectPriority.values()) {
			labels.add(ProjectPriority.getResourceString(type));
		}
		return (String[]) labels.toArray(new String[labels.size()]);
	}

	/**
	 * Returns null before buildContent or when the index cannot be mapped, in which case the error
	 * is logged.
	 */
	public ProjectState getSelectedState() {
		ProjectState result = null;
		if (stateCombo != null) {
			try {
				result = ProjectState.getProjectState(stateCombo.getSelectionIndex());
			} catch (ThoughtDataException exc) {
				LogHelper.logError("Can't retrieve project state selection!", exc); //$NON-NLS-1$
			}
		}

		return result;
	}

	public ProjectCategory getSelectedCategory() {
		ProjectCategory result = null;
		if (categoryCombo != null) {
			try {
				result = ProjectCategory.getProjectCategory(categoryCombo.getSelectionIndex());
			} catch (ThoughtDataException exc) {
				LogHelper.logError("Can't retrieve project category selection!", exc); //$NON-NLS-1$
			}
		}

		return result;
	}

	public ProjectPriority getSelectedPriority() {
		ProjectPriority result = null;
		if (priorityCombo != null) {
			try {
				result = ProjectPriority.getProjectPriority(priorityCombo.getSelectionIndex());
			} catch (ThoughtDataException exc) {
				LogHelper.logError("Can't retrieve project priority selection!", exc); //$NON-NLS-1$
			}
		}

		return result;
	}

	/**
	 * Copies the chooser's date into a new Timestamp; returns null when there is no chooser or no
	 * date.
	 */
	public Timestamp getStartDate() {
		Timestamp result = null;
		if (startDateChooser != null && startDateChooser.getValue() != null) {
			result = new Timestamp(startDateChooser.getValue().getTime());
		}
		return result;
	}

	public Timestamp getEndDate() {
		Timestamp result = null;
		if (endDateChooser != null && endDateChooser.getValue() != null) {
			result = new Timestamp(endDateChooser.getValue().getTime());
		}
		return result;
	}

	/**
	 * endDate must not be null, because getTime is called on it whenever the chooser exists.
	 */
	public void setEndDate(Timestamp endDate) {
		if (endDateChooser != null) {
			endDateChooser.setValue(new Date(endDate.getTime()));
		}
	}

	public void setStartDate(Timestamp startDate) {
		if (startDateChooser != null) {
			startDateChooser.setValue(new Date(startDate.getTime()));
		}
	}

	/**
	 * Divides the spinner selection by 10 to the power of its digits: a selection of 25 with 1
	 * digit gives 2.5.
	 */
	public float getEstimateValue() {
		float result = 0;
		if (estimateSpinner != null) {
			int digits = estimateSpinner.getDigits();
			int selection = estimateSpinner.getSelection();

			double newVal = selection / Math.pow(10.0, digits);

			result = (float) newVal;
		}
		return result;
	}

	/**
	 * Falls back to HOURS before buildContent or when the index cannot be mapped.
	 */
	public ProjectEstimationType getSelectedEstimationType() {
		try {
			if (estimationTypeCombo != null) {
				return ProjectEstimationType.getProjectEstimationType(estimationTypeCombo.getSelectionIndex());
			}
		} catch (ThoughtDataException exc) {
			LogHelper.logError("Can't retrieve estimation type!", exc); //$NON-NLS-1$
		}
		return ProjectEstimationType.HOURS;
	}

	/**
	 * Called by every modify listener; it flags the editors dirty and tells the tracker that this
	 * task id has changed.
	 */
	void notifyChanged() {
		editors.setDirty(true);
		ThoughtDirtyTracker.getInstance().notifyDataChanged(true, task.getId());
	}
}
