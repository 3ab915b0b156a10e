/*
 * Builds a titled, read-only form section listing facts about a task: the projects it belongs to,
 * how long it has been open and in progress, and when and into which state it last changed.
 * buildContent creates the section and its content composite once, then addMetaLabels fills the
 * composite with labels and records each one in the labels set. refresh disposes exactly those
 * labels, reloads the task by id through the DAO and rebuilds them, so buildContent must run
 * before refresh. Time spent in the task's current state includes the stretch since its last state
 * change, measured against the current clock.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.ThoughtViewSync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

public class TaskMetaDataSection extends AbstractSection {

	private static final String MULTI_PROJECT_LABEL = Messages.TaskMetaDataSection_1;
	private static final String SINGLE_PROJECT_LABEL = Messages.TaskMetaDataSection_0;
	private static final String sectionTitle = Messages.TaskMetaDataSection_2;
	private FormToolkit formToolkit;
	private ThoughtTask task;
	private Section section;
	private Composite contentComposite;
	/**
	 * Every label created by addMetaLabels, kept so that clearLabels can dispose these and leave
	 * the composite and section in place.
	 */
	private Set labels;

	public TaskMetaDataSection(Thought thought, FormToolkit formToolkit) {
		this.formToolkit = formToolkit;
		// Any Thought that is not a ThoughtTask fails here with a ClassCastException.
		task = (ThoughtTask) thought;
		labels = new HashSet();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lormebex.ui.forms.task.AbstractSection#buildContent(org.
	 * eclipse.ui.forms.widgets.Form)
	 */
	@Override
	public void buildContent(Form form) {
		section = new Section(form.getBody(), Section.TITLE_BAR);
		section.setText(sectionTitle);
		section.setLayoutData(createFillLayoutData());
		section.setExpanded(true);
		styleSection(section);
		section.setTextClient(createToolBar(section, "icons/items/note.png", //$NON-NLS-1$
				sectionTitle));

		contentComposite = formToolkit.createComposite(section, SWT.WRAP);
		GridData fillLayoutData = new GridData(GridData.FILL_BOTH);
		fillLayoutData.heightHint = 100;
		fillLayoutData.widthHint = 480;
		contentComposite.setLayout(new GridLayout(1, false));
		contentComposite.setLayoutData(fillLayoutData);

		// ThoughtDataException needs no throws clause here, so it is unchecked; on one, the error
		// dialog is shown and the client is still set below, keeping whatever labels were already
		// created.
		try {
			addMetaLabels();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error", //$NON-NLS-1$
					"Can't create link area section!", e, true); //$NON-NLS-1$
		}
		section.setClient(contentComposite);
	}

	/**
	 * Label order: project titles with no indent, a heading at a 15 px indent when at least one
	 * duration is shown, each duration at 30 px, and the last state change at 15 px.
	 */
	private void addMetaLabels() {
		GridData baseData = new GridData();
		baseData.horizontalIndent = 15;
		baseData.widthHint = 480;

		GridData indentData = new GridData();
		indentData.horizontalIndent = 30;
		indentData.widthHint = 480;

		String projectLabel = getProjectTitlesText();
		String openLabelText = getStateDurationText(ProjectState.OPEN);
		String progressLabelText = getStateDurationText(ProjectState.IN_PROGRESS);
		String stateChangeText = getStateChangeText();

		Label label;

		// getProjectTitlesText returns an empty string when the task has no projects, so no
		// project label is created.
		if (projectLabel != null && projectLabel.length() > 0) {
			label = formToolkit.createLabel(contentComposite, projectLabel,
					SWT.WRAP);
			labels.add(label);
		}

		// Each duration text is null unless it exceeds a minute, so the heading appears only when
		// a duration line follows it.
		if (openLabelText != null || progressLabelText != null) {
			label = formToolkit.createLabel(contentComposite,
					Messages.TaskMetaDataSection_3, SWT.WRAP);
			label.setLayoutData(baseData);
			labels.add(label);
		}

		if (openLabelText != null) {
			label = formToolkit.createLabel(contentComposite, openLabelText,
					SWT.WRAP);
			label.setLayoutData(indentData);
			labels.add(label);
		}

		if (progressLabelText != null) {
			label = formToolkit.createLabel(contentComposite, progressLabelText,
					SWT.WRAP);
			label.setLayoutData(indentData);
			labels.add(label);
		}
		// getStateChangeText always returns a built string, so this label is always added.
		if (stateChangeText != null) {
			label = formToolkit.createLabel(contentComposite, stateChangeText,
					SWT.WRAP);
			label.setLayoutData(baseData);
			labels.add(label);
		}

	}

	/**
	 * Turns the task's estimate into milliseconds and compares it with the time spent in progress;
	 * it returns null unless the estimation type is HOURS or PD.
	 */
	private String getEstimateText() {
		String result = null;

		ProjectEstimationType estimationType = ProjectEstimationType
				.getProjectEstimationType(task.getEstimationType());

		if (estimationType == ProjectEstimationType.HOURS
				|| estimationType == ProjectEstimationType.PD) {

			float fEstimate = task.getEstimationValue();
			long estimateMillis = 0;

			long duration = 0;
			if (task.getTaskState() != ProjectState.CLOSED.getValue()) {
				duration = task.getDurationInProgress()
						+ getTimeSinceStateChange();
			}

			String estimate = String.valueOf(fEstimate);
			// The whole part is the text before the separator held in
			// Messages.TaskMetaDataSection_INDEX_OF, and a half is detected by the text ".5".
			long tempEstimate = Long.parseLong(estimate.substring(0,
					estimate.indexOf(Messages.TaskMetaDataSection_INDEX_OF)));
			boolean half = estimate.contains(".5");//$NON-NLS-1$
			if (estimationType == ProjectEstimationType.HOURS) {
				// Example for HOURS: a whole part of 2 with a half gives 2 * 3,600,000 + 1,800,000
				// = 9,000,000 ms.
				estimateMillis = tempEstimate * 1000L * 3600;
				if (half) {
					estimateMillis += 1800000L;
				}
			} else if (estimationType == ProjectEstimationType.PD) {
				estimateMillis = tempEstimate * 1000L * 86400;
				if (half) {
					estimateMillis += 43200000L;
				}
			}

			// A positive difference is the time left, a negative one is the overrun, shown through
			// its absolute value, and zero has its own message.
			long dif = estimateMillis - getAccumulatedDuration();
			if (dif > 0) {
				result = Messages.TaskMetaDataSection_5
						+ DateFormatUtils.formatAge(dif) + Messages.TaskMetaDataSection_6;
			} else if (dif < 0) {
				result = Messages.TaskMetaDataSection_7
						+ DateFormatUtils.formatAge(dif * -1) + Messages.TaskMetaDataSection_8;
			} else {
				result = Messages.TaskMetaDataSection_9;
			}
		}
		return result;
	}

	/**
	 * Stored in-progress time, plus the running stretch only while the task is currently in
	 * progress.
	 */
	private long getAccumulatedDuration() {
		long duration = task.getDurationInProgress();
		if (task.getTaskState() == ProjectState.IN_PROGRESS.getValue()) {
			duration += getTimeSinceStateChange();
		}
		return duration;
	}

	/**
	 * Combines the short-formatted time of the last state change with the quoted resource name of
	 * the current state; getLastStateChange must not be null.
	 */
	private String getStateChangeText() {
		StringBuilder retVal = new StringBuilder(Messages.TaskMetaDataSection_10);
		retVal.append(DateFormatUtils.formatDateTimeShort(new Date(task
				.getLastStateChange().getTime())));
		retVal.append(Messages.TaskMetaDataSection_11);
		retVal.append("\""); //$NON-NLS-1$
		retVal.append(ProjectState.getResourceString(ProjectState
				.getProjectState(task.getTaskState())));
		retVal.append("\""); //$NON-NLS-1$
		return retVal.toString();
	}

	/**
	 * Returns the formatted time spent in the given state followed by its label, or null when the
	 * total is a minute or less.
	 */
	private String getStateDurationText(ProjectState state) {
		String result = null;

		long duration = 0;
		String label = ""; //$NON-NLS-1$

		switch (state) {
		case OPEN:
			duration = task.getDurationInOpen();
			label = Messages.TaskMetaDataSection_12;
			break;
		case CLOSED:
			duration = task.getDurationInClosed();
			label = Messages.TaskMetaDataSection_13;
			break;
		case IN_PROGRESS:
			duration = task.getDurationInProgress();
			label = Messages.TaskMetaDataSection_14;
			break;
		default:
			break;

		}

		// When the task is in this state now, the time since the last change is added: 45,000 ms
		// stored plus 30,000 ms running gives 75,000 ms, which passes the 60,000 ms check.
		if (state == ProjectState.getProjectState(task.getTaskState())) {
			duration += getTimeSinceStateChange();
		}

		if (duration > 60000L) { // minute
			String age = DateFormatUtils.formatAge(duration);
			result = age + label;
		}

		return result;
	}

	/**
	 * Milliseconds from the last state change to now, computed with a Joda-Time Duration between
	 * the two instants.
	 */
	private long getTimeSinceStateChange() {
		Duration stateChangeDuration = new Duration(task.getLastStateChange()
				.getTime(), new Date().getTime());
		return stateChangeDuration.getMillis();
	}

	/**
	 * Gathers the task's projects through ThoughtViewSync and joins their titles with ", " after a
	 * singular or plural prefix; with no projects the result is empty.
	 */
	private String getProjectTitlesText() {
		List parents = new ArrayList();
		ThoughtViewSync.collectProjects(parents, task);

		StringBuilder labelText = new StringBuilder();

		if (parents.size() > 0) {
			if (parents.size() > 1) {
				labelText.append(MULTI_PROJECT_LABEL);
			} else {
				labelText.append(SINGLE_PROJECT_LABEL);
			}
			labelText.append(" "); //$NON-NLS-1$
			Iterator i = parents.iterator();
			while (i.hasNext()) {
				ThoughtProject project = (ThoughtProject) i.next();
				labelText.append(project.getTitle());
				if (i.hasNext()) {
					labelText.append(", "); //$NON-NLS-1$
				}
			}
		}
		return labelText.toString();
	}

	/**
	 * Order matters: the old labels are disposed first, then the task is reloaded so the new
	 * labels show fresh data.
	 */
	public void refresh() {
		clearLabels();
		reloadTask();
		try {
			addMetaLabels();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error", //$NON-NLS-1$
					"Can't create meta data area section!", e, true); //$NON-NLS-1$
		}

		// Collapsing and expanding again makes the section lay out its client, so the rebuilt
		// labels become visible.
		section.setExpanded(false);
		section.setExpanded(true);
	}

	private void clearLabels() {
		for (Iterator iterator = labels.iterator(); iterator.hasNext();) {
			((Label) iterator.next()).dispose();
		}
		labels.clear();

	}

	/**
	 * On a load error the previously held task is kept and the error is only logged.
	 */
	private void reloadTask() {
		if (task != null) {
			try {
				task = (ThoughtTask) DaoProvider.getThoughtDao().getThought(
						task.getId());
			} catch (ThoughtDataException exc) {
				LogHelper.logError("Can't update thought data!", exc); //$NON-NLS-1$
			}
		}

	}
}
