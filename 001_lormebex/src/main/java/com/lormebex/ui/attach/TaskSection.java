/*
 * Builds the task part of a thought editor form: a grid of labelled category, priority and state
 * combos, start and end date choosers, and an estimation spinner with a unit combo, all seeded
 * from the task being edited. Each control gets a modify listener constructed with this section,
 * and refreshTask marks both the editor and the dirty tracker as changed for this task's id. The
 * public getters and setters read and write the live widgets rather than the task. Until
 * buildContent has run, every widget field is null, so getters return null, zero or the hours
 * default, and setters do nothing.
 */
package com.lormebex.ui.attach;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Messages;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.resources.ColorKeys;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtTask;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Task section of a thought editor; it only lays out and reads widgets, and does not write the
 * values back into the task itself.
 */
public class TaskSection extends AbstractSection {

	private final ColorRegistry theme;
	private final ThoughtEditors editors;
	private static final int SPACING = 10;
	private static final int MARGIN = 10;
	private final ThoughtTask task;
	private final FormToolkit toolkit;
	private Section section;
	private Composite container;
	private DateChooserCombo startDateCombo;
	private DateChooserCombo endDateCombo;
	private Combo priorityCombo;
	private Combo stateCombo;
	private Combo categoryCombo;
	private Spinner estimationValueSpinner;
	private Combo estimationTypeCombo;
	/**
	 * Fixed width given to every label, so each control in a row starts at the same offset from
	 * its label.
	 */
	private int LABEL_WIDTH = 65;

	public TaskSection(Thought thought, FormToolkit toolkit, ThoughtEditors editors) {
		// The cast throws ClassCastException if the thought is not a ThoughtTask, so only tasks
		// may be passed in.
		this.task = (ThoughtTask) thought;
		this.toolkit = toolkit;
		this.editors = editors;
		this.theme = ColorRegistry.getInstance();
	}

	@Override
	public void buildContent(Form form) {
		// NO_TITLE gives a section without a header; the container is attached as its client only
		// at the end of this method, after all children exist.
		section = new Section(form.getBody(), ExpandableComposite.NO_TITLE);
		section.setLayoutData(createLayoutData());
		section.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.SECTION_BACKGROUND));
		container = toolkit.createComposite(section, SWT.WRAP);
		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = MARGIN;
		formLayout.marginBottom = MARGIN;
		formLayout.spacing = 0;
		container.setLayout(formLayout);

		// TASK CATEGORY
		final FormData fd_labelCategory = new FormData();
		// The three row-leading labels (category, priority, state) all share this left attachment,
		// so the first column lines up.
		fd_labelCategory.left = new FormAttachment(container, 0);
		fd_labelCategory.width = LABEL_WIDTH;
		Label labelCategory = new Label(container, SWT.NONE);
		labelCategory.setText(Messages.TaskSection_0);
		labelCategory.setLayoutData(fd_labelCategory);
		labelCategory.setBackground(theme.getColor(ColorKeys.SECTION_BACKGROUND));

		final FormData fd_categoryCombo = new FormData();
		fd_categoryCombo.left = new FormAttachment(labelCategory, SPACING);
		fd_categoryCombo.width = 100;
		categoryCombo = new Combo(container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		categoryCombo.setLayoutData(fd_categoryCombo);
		categoryCombo.setItems(getCategoryNames());
		// The task's stored category number is used directly as the combo index, so it must match
		// the order of ProjectCategory.values() used to fill the items.
		categoryCombo.select(getCategoryIndex());
		categoryCombo.addModifyListener(new CategoryModifyListener(this));
		// || START DATE
		final FormData fd_labelStart = new FormData();
		// Each control's left edge hangs off the right edge of the control before it, giving
		// label, control, label, control across a row.
		fd_labelStart.left = new FormAttachment(categoryCombo, SPACING);
		fd_labelStart.width = LABEL_WIDTH;
		Label labelStart = new Label(container, SWT.NONE);
		labelStart.setText(Messages.TaskSection_1);
		labelStart.setLayoutData(fd_labelStart);
		labelStart.setBackground(theme.getColor(ColorKeys.SECTION_BACKGROUND));

		final FormData fd_startDate = new FormData();
		fd_startDate.left = new FormAttachment(labelStart, SPACING);
		fd_startDate.width = 100;
		fd_startDate.height = 20;
		startDateCombo = new DateChooserCombo(container, SWT.FLAT | SWT.BORDER);
		startDateCombo.setTheme(DateChooserTheme.GRAY);
		startDateCombo.setWeeksVisible(true);
		startDateCombo.setFooterVisible(true);
		startDateCombo.setLayoutData(fd_startDate);
		// A task without a start date shows today's date, so a later getStartDate returns that
		// date rather than null.
		if (task.getStartDate() != null) {
			startDateCombo.setValue(new Date((task.getStartDate().getTime())));
		}
		else {
			startDateCombo.setValue(new Date());
		}
		startDateCombo.addModifyListener(new StartDateModifyListener(this));

		// TASK PRIORITY
		final FormData fd_label2Priority = new FormData();
		fd_label2Priority.left = new FormAttachment(container, 0);
		// Labels stack 20 pixels below the label above, while controls stack 10 pixels below the
		// control above.
		fd_label2Priority.top = new FormAttachment(labelCategory, SPACING + 10);
		fd_label2Priority.width = LABEL_WIDTH;
		Label label2Priority = new Label(container, SWT.NONE);
		label2Priority.setText(Messages.TaskSection_2);
		label2Priority.setLayoutData(fd_label2Priority);
		label2Priority.setBackground(theme.getColor(ColorKeys.SECTION_BACKGROUND));

		final FormData fd_priorityCombo = new FormData();
		fd_priorityCombo.left = new FormAttachment(label2Priority, SPACING);
		fd_priorityCombo.top = new FormAttachment(categoryCombo, SPACING);
		fd_priorityCombo.width = 100;
		priorityCombo = new Combo(container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		priorityCombo.setLayoutData(fd_priorityCombo);
		priorityCombo.setItems(getPriorityNames());
		priorityCombo.select(getPriorityIndex());
		priorityCombo.addModifyListener(new PriorityModifyListener(this));
		// || END DATE
		final FormData fd_labelEnd = new FormData();
		fd_labelEnd.left = new FormAttachment(priorityCombo, SPACING);
		fd_labelEnd.top = new FormAttachment(labelStart, SPACING + 10);
		fd_labelEnd.width = LABEL_WIDTH;
		Label labelEnd = new Label(container, SWT.NONE);
		labelEnd.setText(Messages.TaskSection_3);
		labelEnd.setLayoutData(fd_labelEnd);
		labelEnd.setBackground(theme.getColor(ColorKeys.SECTION_BACKGROUND));
		final FormData fd_endDate = new FormData();
		fd_endDate.left = new FormAttachment(labelEnd, SPACING);
		fd_endDate.top = new FormAttachment(startDateCombo, SPACING);
		fd_endDate.width = 100;
		fd_endDate.height = 20;
		endDateCombo = new DateChooserCombo(container, SWT.FLAT | SWT.BORDER);
		endDateCombo.setTheme(DateChooserTheme.GRAY);
		endDateCombo.setWeeksVisible(true);
		endDateCombo.setFooterVisible(true);
		endDateCombo.setLayoutData(fd_endDate);
		// Unlike the start date there is no default here, so a task without an end date leaves the
		// chooser empty and getEndDate can return null.
		if (task.getEndDate() != null) {
			endDateCombo.setValue(new Date((task.getEndDate().getTime())));
		}
		endDateCombo.addModifyListener(new EndDateModifyListener(this));

		// TASK STATE
		final FormData fd_label2TaskState = new FormData();
		fd_label2TaskState.left = new FormAttachment(container, 0);
		fd_label2TaskState.top = new FormAttachment(label2Priority, SPACING + 10);
		fd_label2TaskState.width = LABEL_WIDTH;
		Label labelTaskState = new Label(container, SWT.NONE);
		labelTaskState.setText(Messages.TaskSection_4);
		labelTaskState.setLayoutData(fd_label2TaskState);
		labelTaskState.setBackground(theme.getColor(ColorKeys.SECTION_BACKGROUND));

		final FormData fd_taskStateCombo = new FormData();
		fd_taskStateCombo.left = new FormAttachment(labelTaskState, SPACING);
		fd_taskStateCombo.top = new FormAttachment(priorityCombo, SPACING);
		fd_taskStateCombo.width = 100;

		stateCombo = new Combo(container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		stateCombo.setLayoutData(fd_taskStateCombo);
		stateCombo.setItems(getStateNames());

		// Same rule as the category: the task's state number must match the position in
		// ProjectState.values().
		stateCombo.select(getStateIndex());
		stateCombo.addModifyListener(new StateModifyListener(this));

		// || ESTIMATION
		final FormData fd_labelDue = new FormData();
		fd_labelDue.left = new FormAttachment(stateCombo, SPACING);
		fd_labelDue.top = new FormAttachment(labelEnd, SPACING + 10);
		fd_labelDue.width = LABEL_WIDTH;
		Label labelDue = new Label(container, SWT.NONE);
		labelDue.setText(Messages.TaskSection_5);
		labelDue.setLayoutData(fd_labelDue);
		labelDue.setBackground(theme.getColor(ColorKeys.SECTION_BACKGROUND));

		final FormData fd_estimationValue = new FormData();
		fd_estimationValue.left = new FormAttachment(labelDue, SPACING);
		fd_estimationValue.top = new FormAttachment(endDateCombo, SPACING + 3);
		fd_estimationValue.width = 65;

		estimationValueSpinner = new Spinner(container, SWT.BORDER);
		// One decimal digit means the selection is ten times the shown value: a selection of 125
		// shows 12.5, the maximum 99990 shows 9999.0 and the increment of 5 steps by 0.5.
		estimationValueSpinner.setDigits(1);
		estimationValueSpinner.setMinimum(0);
		estimationValueSpinner.setMaximum(99990);
		estimationValueSpinner.setIncrement(5);
		// Must be set after setDigits, because the selection is read in tenths;
		// getEstimationValueInt supplies it in that form.
		estimationValueSpinner.setSelection(getEstimationValueInt());
		estimationValueSpinner.setLayoutData(fd_estimationValue);
		estimationValueSpinner.addModifyListener(new EstimationValueModifyListener(this));

		final FormData fd_estímationType = new FormData();
		fd_estímationType.left = new FormAttachment(estimationValueSpinner, 5);
		// This combo's top is fixed 63 pixels from the container instead of following the row
		// above, so it stays put if the rows above change height.
		fd_estímationType.top = new FormAttachment(container, 63);
		fd_estímationType.width = 70;

		estimationTypeCombo = new Combo(container, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		estimationTypeCombo.setLayoutData(fd_estímationType);
		estimationTypeCombo.setItems(getEstimationTypeNames());

		estimationTypeCombo.select(getEstimationTypeIndex());
		estimationTypeCombo.addModifyListener(new EstimationTypeModifyListener(this));

		// Setting the client last means the section shows the fully built container.
		section.setClient(container);
	}

	/**
	 * @return estimation-type index
	 */
	private int getEstimationTypeIndex() {
		return task.getEstimationType();
	}

	/**
	 * Builds the combo items in enum declaration order, which is what makes a selection index map
	 * back to a type.
	 */
	private String[] getEstimationTypeNames() {
		List<String> list = new ArrayList<String>();
		for (ProjectEstimationType pp : ProjectEstimationType.values()) {
			list.add(ProjectEstimationType.getResourceString(pp));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * @return estimation value as spinner selection
	 */
	private int getEstimationValueInt() {
		// Turns the stored estimation into its string form, removes every occurrence of the
		// TaskSection_REPLACEMENT text and parses the rest; Integer.parseInt throws
		// NumberFormatException if anything other than a plain integer remains.
		return Integer.parseInt(String.valueOf(task.getEstimationValue()).replace(Messages.TaskSection_REPLACEMENT, ""));
	}

	/**
	 * @return category index
	 */
	private int getCategoryIndex() {
		return task.getTaskCategory();

	}

	/**
	 * @return the names of categories
	 */
	private String[] getCategoryNames() {
		// Items follow ProjectCategory.values() order, so index i in the combo is the i-th enum
		// constant.
		List<String> list = new ArrayList<String>();
		for (ProjectCategory pp : ProjectCategory.values()) {
			list.add(ProjectCategory.getResourceString(pp));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * @return state index
	 */
	private int getStateIndex() {
		return task.getTaskState();

	}

	/**
	 * @return the names of states
	 */
	private String[] getStateNames() {
		List<String> list = new ArrayList<String>();
		for (ProjectState pp : ProjectState.values()) {
			list.add(ProjectState.getResourceString(pp));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * @return priority index
	 */
	private int getPriorityIndex() {
		return task.getTaskPriority();

	}

	/**
	 * @return the names of project priority
	 */
	private String[] getPriorityNames() {

		List<String> list = new ArrayList<String>();
		for (ProjectPriority pp : ProjectPriority.values()) {
			list.add(ProjectPriority.getResourceString(pp));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * @return the state
	 */
	public ProjectState getState() {
		// Null is returned both before buildContent has run and when the lookup rejects the
		// selection index.
		ProjectState projectState = null;
		if (stateCombo != null) {
			try {
				// SWT returns -1 here when nothing is selected; whatever the lookup does with that
				// index, a ThoughtDataException is logged rather than thrown.
				projectState = ProjectState.getProjectState(stateCombo.getSelectionIndex());
			}
			catch (ThoughtDataException e) {
				LogHelper.error("Can't retrieve project state selection!", e); //$NON-NLS-1$
			}
		}
		return projectState;
	}

	/**
	 * @return the category
	 */
	public ProjectCategory getCategory() {
		ProjectCategory category = null;
		if (categoryCombo != null) {
			try {
				category = ProjectCategory.getProjectCategory(categoryCombo.getSelectionIndex());
			}
			catch (ThoughtDataException e) {
				LogHelper.error("Can't retrieve project category selection!", e); //$NON-NLS-1$
			}
		}
		return category;
	}

	/**
	 * @return the priority
	 */
	public ProjectPriority getPriority() {
		// The local is named category but holds the selected priority.
		ProjectPriority category = null;
		if (priorityCombo != null) {
			try {
				category = ProjectPriority.getProjectPriority(priorityCombo.getSelectionIndex());
			}
			catch (ThoughtDataException e) {
				LogHelper.error("Can't retrieve project priority selection!", e); //$NON-NLS-1$
			}
		}
		return category;
	}

	/**
	 * @return the start date
	 */
	public Timestamp getStartDate() {
		Timestamp date = null;
		if (startDateCombo != null) {
			// A chooser with no value yields null rather than a timestamp.
			if (startDateCombo.getValue() != null) {
				date = new Timestamp(startDateCombo.getValue().getTime());
			}
		}
		return date;
	}

	/**
	 * @return the end date
	 */
	public Timestamp getEndDate() {
		Timestamp date = null;
		if (endDateCombo != null) {
			if (endDateCombo.getValue() != null) {
				date = new Timestamp(endDateCombo.getValue().getTime());
			}
		}
		return date;
	}

	public void setEndDate(Timestamp endDate) {
		if (endDateCombo != null) {
			// Precondition: endDate must not be null, since its time is read without a check.
			endDateCombo.setValue(new Date(endDate.getTime()));
		}
	}

	public void setStartDate(Timestamp startDate) {
		if (startDateCombo != null) {
			// Precondition: startDate must not be null.
			startDateCombo.setValue(new Date(startDate.getTime()));
		}

	}

	public void setState(ProjectState state) {
		if (stateCombo != null) {
			if (state != null) {
				// The enum's value is used as the combo index, so it must equal its position in
				// ProjectState.values(); SWT ignores an index out of range.
				stateCombo.select(state.getValue());
			}
		}
	}

	/**
	 * @return the estimation value, scaled by the spinner's digits
	 */
	public float getEstimation() {
		float result = 0;
		if (estimationValueSpinner != null) {
			// Divides by ten to the power of the spinner digits: a selection of 125 with one digit
			// gives 125 / 10 = 12.5.
			result = (float) (estimationValueSpinner.getSelection() / Math.pow(10, estimationValueSpinner.getDigits()));
		}
		return result;
	}

	/**
	 * @return the selected estimation type, or hours if none can be determined
	 */
	public ProjectEstimationType getEstimationType() {
		// The try covers only the lookup; any ThoughtDataException falls through to the hours
		// default below.
		try {
			if (estimationTypeCombo != null) {
				return ProjectEstimationType.getProjectEstimationType(estimationTypeCombo.getSelectionIndex());
			}
		}
		catch (ThoughtDataException e) {
			LogHelper.error("Can't retrieve estimation type!", e); //$NON-NLS-1$
		}
		// Hours is returned both before buildContent has run and when the lookup fails.
		return ProjectEstimationType.HOURS;
	}

	/**
	 * Marks the editor and the task as modified.
	 */
	final void refreshTask() {
		editors.setDirty(true);
		// The tracker is keyed by the task's id, so the task is recorded as changed independently
		// of this editor instance.
		ThoughtDirtyTracker.getInstance().setDirty(true, task.getId());
	}
}
