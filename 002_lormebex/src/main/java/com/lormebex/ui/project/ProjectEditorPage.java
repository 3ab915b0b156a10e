/*
 * Editor page for a project thought: after the inherited form is created it builds one TaskSection
 * into that form, lays the form out, and exposes the section's current selections (category,
 * priority, state, start and end timestamps, estimation type and estimate) for callers to read.
 * Every getter checks whether the section exists, so it can be called before createPartControl and
 * then returns null, or for the two numeric values the hours estimation type and zero.
 */
package com.lormebex.ui.project;

import com.lormebex.ui.sections.ThoughtFormPart;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.forms.task.TaskSection;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

public class ProjectEditorPage extends ThoughtFormPart {
	// The section displayed on this page.
	private TaskSection fields;

	public ProjectEditorPage(Composite parent, Thought thought,
			ThoughtEditors editors) {
		super(parent, thought, editors);
	}

	@Override
	public void createPartControl(Composite parent) {
		// The section is built into the inherited form, so the form is created first and laid out
		// only after its content exists.
		createForm(parent);
		createFieldsSection();
		layoutForm();
	}

	private void createFieldsSection() {
		this.fields = new TaskSection(thought, toolkit, editors);
		this.fields.buildContent(form);
	}

	public ProjectCategory getCategory() {
		ProjectCategory category = null;
		if (this.fields != null) {
			category = this.fields.getSelectedCategory();
		}
		return category;
	}

	public ProjectPriority getPriority() {
		ProjectPriority priority = null;
		if (this.fields != null) {
			priority = this.fields.getSelectedPriority();
		}
		return priority;
	}

	public ProjectState getState() {
		ProjectState state = null;
		if (this.fields != null) {
			state = this.fields.getSelectedState();
		}
		return state;
	}

	public Timestamp getStartTimestamp() {
		Timestamp timestamp = null;
		if (this.fields != null) {
			timestamp = this.fields.getStartDate();
		}
		return timestamp;
	}

	public Timestamp getEndTimestamp() {
		Timestamp timestamp = null;
		if (this.fields != null) {
			timestamp = this.fields.getEndDate();
		}
		return timestamp;
	}

	public int getEstimationType() {
		// Before the section is built this falls back to the hours type; afterwards it returns the
		// numeric value of the selected type.
		int value = ProjectEstimationType.HOURS.getValue();
		if (this.fields != null) {
			value = this.fields.getSelectedEstimationType().getValue();
		}
		return value;
	}

	public float getEstimate() {
		float f = 0;
		if (this.fields != null) {
			f = this.fields.getEstimateValue();
		}
		return f;
	}

	public ThoughtRichTextViewer getEditor() {
		// Read from the shared editors object rather than from the fields section.
		return editors.getRichTextViewer();
	}
}
