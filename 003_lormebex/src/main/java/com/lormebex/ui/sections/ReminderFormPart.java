/*
 * Edit form for a reminder. An event section with location, start date and end date sits above the
 * base form's default sections. The getters forward to that section and return null while it is
 * absent.
 */
package com.lormebex.ui.sections;

import com.lormebex.data.model.Thought;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.forms.task.EventSection;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

public class ReminderFormPart extends ThoughtFormPart {

	/**
	 * Set during the superclass constructor through createPartControl; with no initializer, it
	 * keeps that value.
	 */
	private EventSection eventSection;

	public ReminderFormPart(Composite parent, Thought _thought,
			ThoughtEditors _editors) {

		super(parent, _thought, _editors);
	}

	/**
	 * The event section is built after createForm and before createSections, so it comes first in
	 * the form body.
	 */
	public void createPartControl(Composite parent) {

		createForm(parent);
		createEventSection();
		createSections();
	}

	private void createEventSection() {

		eventSection = new EventSection(thought, toolkit, editors);
		eventSection.buildContent(form);
	}

	public String getLocation() {

		String location = null;
		if (eventSection != null) {
			location = eventSection.getLocation();
		}
		return location;
	}

	public Timestamp getStartDate() {

		Timestamp startDate = null;
		if (eventSection != null) {
			startDate = eventSection.getStartDate();
		}
		return startDate;
	}

	public Timestamp getEndDate() {

		Timestamp endDate = null;
		if (eventSection != null) {
			endDate = eventSection.getEndDate();
		}
		return endDate;
	}

	/**
	 * Same as {@link #getStartDate()}.
	 */
	public Timestamp getStartTimestamp() {

		return getStartDate();
	}

	/**
	 * Same as {@link #getEndDate()}.
	 */
	public Timestamp getEndTimestamp() {

		return getEndDate();
	}
}
