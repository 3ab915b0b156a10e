/*
 * Edit form for a project thought. It places a project section with category, priority, state and
 * start and end timestamps above the base form's default sections. The getters and setters forward
 * to that section. While the section is absent, getters return null and setters do nothing.
 */
package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.forms.task.ProjectSection;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

public class ProjectFormPart extends ThoughtFormPart {

	/**
	 * Assigned through createPartControl, which the superclass constructor calls. The field has no
	 * initializer, so that assignment survives once super returns; adding one would reset it to
	 * null.
	 */
	private ProjectSection projectSection;

	public ProjectFormPart(Composite parent, Thought _thought,
			ThoughtEditors _editors) {

		super(parent, _thought, _editors);
	}

	/**
	 * createForm must run first, since it makes the toolkit and form the section needs. The
	 * project section comes before createSections, so it sits at the top of the single-column
	 * body.
	 */
	public void createPartControl(Composite parent) {

		createForm(parent);
		createProjectSection();
		createSections();
	}

	private void createProjectSection() {

		// editors and thought are already set here, because the superclass constructor assigns
		// them before calling createPartControl.
		projectSection = new ProjectSection(thought, toolkit, editors);
		projectSection.buildContent(form);
	}

	public ProjectCategory getCategory() {

		ProjectCategory category = null;
		if (projectSection != null) {
			category = projectSection.getSelectedCategory();
		}
		return category;
	}

	public ProjectPriority getPriority() {

		ProjectPriority priority = null;
		if (projectSection != null) {
			priority = projectSection.getSelectedPriority();
		}
		return priority;
	}

	public ProjectState getState() {

		ProjectState state = null;
		if (projectSection != null) {
			state = projectSection.getSelectedState();
		}
		return state;
	}

	public Timestamp getStartTimestamp() {

		Timestamp timestamp = null;
		if (projectSection != null) {
			timestamp = projectSection.getStartTimestamp();
		}
		return timestamp;
	}

	public Timestamp getEndTimestamp() {

		Timestamp timestamp = null;
		if (projectSection != null) {
			timestamp = projectSection.getEndTimestamp();
		}
		return timestamp;
	}

	public void setEndTimestamp(Timestamp timestamp) {

		if (projectSection != null) {
			projectSection.setEndTimestamp(timestamp);
		}
	}

	/**
	 * Same as {@link #setStartTimestamp(Timestamp)}.
	 */
	public void setStartDate(Timestamp timestamp) {

		setStartTimestamp(timestamp);
	}

	/**
	 * Same as {@link #setEndTimestamp(Timestamp)}.
	 */
	public void setEndDate(Timestamp timestamp) {

		setEndTimestamp(timestamp);
	}

	public void setStartTimestamp(Timestamp timestamp) {

		if (projectSection != null) {
			projectSection.setStartTimestamp(timestamp);
		}
	}
}
