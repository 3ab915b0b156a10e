/*
 * Builds the form section for a thought that is a ThoughtProject: category, priority and state
 * combos plus start and end date pickers, arranged in three rows with a FormLayout. Each widget is
 * filled from the project before its listener is attached. The date and priority listeners call
 * markDirty, which flags both the editors and the shared dirty tracker, and the date listeners
 * also push the date range to the project page. Callers read the edited values back through the
 * getSelected and timestamp methods, which return null until buildContent has created the widgets.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtDirtyTracker;

import java.sql.Timestamp;
import java.util.ArrayList;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ProjectSection extends AbstractSection {

	private static final int SECTION_MARGIN = 10;

	private static final int SECTION_SPACING = 10;

	/**
	 * Width in pixels of the label column; the widgets in the next column start SECTION_SPACING to
	 * the right of it.
	 */
	private int labelWidth = 65;

	private final ThoughtProject project;
	
	private final FormToolkit toolkit;

	private Section section;
	
	private Composite composite;
	
	/**
	 * Package-visible so the date listeners can read both values and pass them to the project
	 * page.
	 */
	DateChooserCombo startDate;

	DateChooserCombo endDate;

	/**
	 * Package-visible so the date listeners can reach the project page through it.
	 */
	final ThoughtEditors editors;

	private Combo priorityCombo;

	private Combo stateCombo;

	private Combo categoryCombo;

	private final ColorCache themeColors;

	public ProjectSection(Thought thought, FormToolkit toolkit, ThoughtEditors editors) {
		// The cast requires the thought to be a ThoughtProject; any other thought fails here with
		// a ClassCastException.
		project = (ThoughtProject) thought;
		this.toolkit = toolkit;
		this.editors = editors;
		themeColors = ColorCache.getInstance();
	}

	@Override
	public void buildContent(Form form) {
		section = new Section(form.getBody(), ExpandableComposite.NO_TITLE);
		section.setLayoutData(createFillLayoutData());
		section.setBackground(ColorCache.getInstance().getColorByName(ColorKeys.BACKGROUND));
		composite = toolkit.createComposite(section, SWT.WRAP);
		
		FormLayout compositeLayout = new FormLayout();
		compositeLayout.marginTop = SECTION_MARGIN;
		compositeLayout.marginBottom = SECTION_MARGIN;
		// Rows are separated by the offsets of the top attachments below, not by layout spacing.
		compositeLayout.spacing = 0;
		composite.setLayout(compositeLayout);

		/** Category line */
		FormData categoryLabelLayout = new FormData();
		// The first row has no top attachment, so it sits at the top margin; each later row
		// attaches below the row before it.
		categoryLabelLayout.left = new FormAttachment(composite, 0);
		categoryLabelLayout.width = labelWidth;
		Label categoryLabel = new Label(composite, SWT.None);
		categoryLabel.setText(Messages.ProjectSection_0);
		categoryLabel.setLayoutData(categoryLabelLayout);
		categoryLabel.setBackground(themeColors.getColorByName(ColorKeys.BACKGROUND));

		FormData categoryComboLayout = new FormData();
		categoryComboLayout.left = new FormAttachment(categoryLabel, SECTION_SPACING);
		categoryComboLayout.width = 100;
		// Read-only, so only the listed categories can be chosen.
		categoryCombo = new Combo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		categoryCombo.setLayoutData(categoryComboLayout);
		categoryCombo.setItems(getCategoryNames());
		// The stored category number is used directly as the combo index, so it must equal the
		// category's position in ProjectCategory.values(). SWT ignores an out-of-range index,
		// which leaves nothing selected.
		categoryCombo.select(getCategoryIndex());
		// Registered after the initial select, so filling the combo does not reach the listener.
		categoryCombo.addModifyListener(new CategoryListener(this));

		FormData startLabelLayout = new FormData();
		startLabelLayout.left = new FormAttachment(categoryCombo, SECTION_SPACING);
		startLabelLayout.width = 40;
		Label startLabel = new Label(composite, SWT.None);
		startLabel.setText(Messages.ProjectSection_1);
		startLabel.setLayoutData(startLabelLayout);
		startLabel.setBackground(themeColors.getColorByName(ColorKeys.BACKGROUND));

		FormData startDateLayout = new FormData();
		startDateLayout.left = new FormAttachment(startLabel, SECTION_SPACING);
		startDateLayout.width = 100;
		startDateLayout.height = 20;
		startDate = new DateChooserCombo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		startDate.setTheme(DateChooserTheme.GRAY);
		startDate.setWeeksVisible(true);
		startDate.setFooterVisible(true);
		startDate.setLayoutData(startDateLayout);
		// A project without a start date shows today's date; that date is not written back to the
		// project here.
		if (project.getStartDate() != null) {
			startDate.setValue(new java.util.Date(project.getStartDate().getTime()));
		} else {
			startDate.setValue(new java.util.Date());
		}
		startDate.addModifyListener(new StartDateListener(this));
		
		/** Priority line */
		FormData priorityLabelLayout = new FormData();
		priorityLabelLayout.left = new FormAttachment(composite, 0);
		// Labels are offset by twice the spacing and combos by one spacing. For example, the
		// priority label sits 20 pixels under the category label, while its combo sits 10 pixels
		// under the category combo.
		priorityLabelLayout.top = new FormAttachment(categoryLabel, SECTION_SPACING * 2);
		priorityLabelLayout.width = labelWidth;
		Label priorityLabel = new Label(composite, SWT.None);
		priorityLabel.setText(Messages.ProjectSection_2);
		priorityLabel.setLayoutData(priorityLabelLayout);
		priorityLabel.setBackground(themeColors.getColorByName(ColorKeys.BACKGROUND));

		FormData priorityComboLayout = new FormData();
		priorityComboLayout.left = new FormAttachment(priorityLabel, SECTION_SPACING);
		priorityComboLayout.top = new FormAttachment(categoryCombo, SECTION_SPACING);
		priorityComboLayout.width = 100;
		priorityCombo = new Combo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		priorityCombo.setLayoutData(priorityComboLayout);
		priorityCombo.setItems(getPriorityNames());
		priorityCombo.select(getPriorityIndex());
		priorityCombo.addModifyListener(new PriorityListener(this));

		FormData endLabelLayout = new FormData();
		endLabelLayout.left = new FormAttachment(priorityCombo, SECTION_SPACING);
		endLabelLayout.top = new FormAttachment(startLabel, SECTION_SPACING * 2);
		endLabelLayout.width = 40;
		Label endLabel = new Label(composite, SWT.None);
		endLabel.setText(Messages.ProjectSection_3);
		endLabel.setLayoutData(endLabelLayout);
		endLabel.setBackground(themeColors.getColorByName(ColorKeys.BACKGROUND));

		FormData endDateLayout = new FormData();
		endDateLayout.left = new FormAttachment(endLabel, SECTION_SPACING);
		endDateLayout.top = new FormAttachment(startDate, SECTION_SPACING);
		endDateLayout.width = 100;
		endDateLayout.height = 20;
		endDate = new DateChooserCombo(composite, SWT.FLAT | SWT.BORDER);
		endDate.setTheme(DateChooserTheme.GRAY);
		endDate.setWeeksVisible(true);
		endDate.setFooterVisible(true);
		endDate.setLayoutData(endDateLayout);
		// A project without an end date leaves this chooser empty, so getEndTimestamp returns null
		// until a date is picked.
		if (project.getEndDate() != null) {
			endDate.setValue(new java.util.Date(project.getEndDate().getTime()));
		}
		endDate.addModifyListener(new EndDateListener(this));

		/** State line */
		FormData stateLabelLayout = new FormData();
		stateLabelLayout.left = new FormAttachment(composite, 0);
		stateLabelLayout.top = new FormAttachment(priorityLabel, SECTION_SPACING * 2);
		stateLabelLayout.width = labelWidth;
		Label stateLabel = new Label(composite, SWT.None);
		stateLabel.setText(Messages.ProjectSection_4);
		stateLabel.setLayoutData(stateLabelLayout);
		stateLabel.setBackground(themeColors.getColorByName(ColorKeys.BACKGROUND));

		FormData stateComboLayout = new FormData();
		stateComboLayout.left = new FormAttachment(stateLabel, SECTION_SPACING);
		stateComboLayout.top = new FormAttachment(priorityCombo, SECTION_SPACING);
		stateComboLayout.width = 100;
		stateCombo = new Combo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
		stateCombo.setLayoutData(stateComboLayout);
		stateCombo.setItems(getStateNames());
		stateCombo.select(getStateIndex());
		stateCombo.addModifyListener(new StateListener(this));

		section.setClient(composite);
	}

	/**
	 * Returns the stored category number unchanged, for use as a combo index.
	 */
	private int getCategoryIndex() {
		return project.getProjectCategory();
	}

	private String[] getCategoryNames() {
		// Names follow the declaration order of ProjectCategory; this order is what lets a combo
		// index equal the stored category number.
		List<String> categoryNames = new ArrayList<String>();
		for (ProjectCategory category : ProjectCategory.values()) {
			categoryNames.add(ProjectCategory.getResourceString(category));
		}
		return categoryNames.toArray(new String[categoryNames.size()]);
	}

	/**
	 * The stored state number serves directly as the state combo index.
	 */
	private int getStateIndex() {
		return project.getProjectState();
	}

	private String[] getStateNames() {
		List<String> stateNames = new ArrayList<String>();
		for (ProjectState state : ProjectState.values()) {
			stateNames.add(ProjectState.getResourceString(state));
		}
		return stateNames.toArray(new String[stateNames.size()]);
	}

	/**
	 * The stored priority number serves directly as the priority combo index.
	 */
	private int getPriorityIndex() {
		return project.getProjectPriority();
	}

	private String[] getPriorityNames() {
		List<String> priorityNames = new ArrayList<String>();
		for (ProjectPriority priority : ProjectPriority.values()) {
			priorityNames.add(ProjectPriority.getResourceString(priority));
		}
		return priorityNames.toArray(new String[priorityNames.size()]);
	}

	public ProjectState getSelectedState() {
		ProjectState state = null;
		// Before buildContent the combo is null and the result is null. When nothing is selected
		// the index is -1. A ThoughtDataException from the lookup is logged and also gives null.
		if (stateCombo != null) {
			try {
				state = ProjectState.getProjectState(stateCombo.getSelectionIndex());
			}
			catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve project state selection!", e);
			}
		}
		return state;
	}

	public ProjectCategory getSelectedCategory() {
		ProjectCategory category = null;
		// Same null rules as getSelectedState.
		if (categoryCombo != null) {
			try {
				category = ProjectCategory.getProjectCategory(categoryCombo.getSelectionIndex());
			}
			catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve project category selection!", e);
			}
		}
		return category;
	}

	public ProjectPriority getSelectedPriority() {
		ProjectPriority priority = null;
		// Same null rules as getSelectedState.
		if (priorityCombo != null) {
			try {
				priority = ProjectPriority.getProjectPriority(priorityCombo.getSelectionIndex());
			}
			catch (ThoughtDataException e) {
				LogHelper.logError("Can't retrieve project priority selection!", e);
			}
		}
		return priority;
	}

	public Timestamp getStartTimestamp() {
		Timestamp startDateStamp = null;
		// Returns null when the widgets are not built yet or no date is chosen; otherwise the
		// chooser's milliseconds carry over into the Timestamp.
		if (startDate != null && startDate.getValue() != null) {
			startDateStamp = new Timestamp(startDate.getValue().getTime());
		}
		return startDateStamp;
	}

	public Timestamp getEndTimestamp() {
		Timestamp endDateStamp = null;
		// Same null rules as getStartTimestamp.
		if (endDate != null && endDate.getValue() != null) {
			endDateStamp = new Timestamp(endDate.getValue().getTime());
		}
		return endDateStamp;
	}
	
	public void setEndTimestamp(Timestamp date) {
		// Does nothing before buildContent has created the chooser.
		if (endDate != null) {
			endDate.setValue(new java.util.Date(date.getTime()));
		}
	}

	public void setStartTimestamp(Timestamp date) {
		// Does nothing before buildContent has created the chooser.
		if (startDate != null) {
			startDate.setValue(new java.util.Date(date.getTime()));
		}
	}

	final void markDirty() {
		// Flags the editor container and records the project's id as dirty in the shared tracker.
		editors.setDirty(true);
		ThoughtDirtyTracker.getInstance().setDirty(true, project.getId());
	}

}
