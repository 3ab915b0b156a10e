/*
 * Builds a form section for editing an event's location and its start and end dates, and reads
 * back what the user entered. The constructor captures the thought as a ThoughtEvent; buildContent
 * then creates a label and an input for each value, fills the inputs from the event, and attaches
 * to each input a modify listener that receives this section. The getters read the widgets
 * directly, so they return null until buildContent has run, and the date getters also return null
 * while no date is chosen.
 */
package com.lormebex.ui.project.sections;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditors;

import java.sql.Timestamp;
import java.util.Date;

import org.eclipse.nebula.widgets.datechooser.DateChooserCombo;
import org.eclipse.nebula.widgets.datechooser.DateChooserTheme;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class EventSection extends AbstractSection {
	protected static final int MARGIN_TOP = 10;
	protected static final int MARGIN_BOTTOM = 10;
	protected static final int PREFERRED_WIDTH = 400;
	protected static final int PREFERRED_HEIGHT = 150;
	/**
	 * Widths in pixels used when buildContent lays out the inputs and labels; they are not final,
	 * so a change takes effect only if made before buildContent runs.
	 */
	protected int textWidth = 220;
	protected int labelWidth = 40;
	private final ThoughtEvent event;
	private final FormToolkit toolkit;
	private Section section;
	private Composite composite;
	private Text locationText;
	private DateChooserCombo startDateChooser;
	private DateChooserCombo endDateChooser;
	final ThoughtEditors editors;
	private final ColorRegistry colors;

	public EventSection(Thought thought, FormToolkit toolkit,
			ThoughtEditors editors) {
		// The thought must really be a ThoughtEvent; any other kind makes this cast throw a
		// ClassCastException.
		this.event = (ThoughtEvent) thought;
		this.toolkit = toolkit;
		this.editors = editors;
		this.colors = ColorRegistry.getInstance();
	}

	@Override
	public void buildContent(Form form) {
		// The section...
		section = new Section(form.getBody(), Section.NO_TITLE);
		section.setText(Messages.EventSection_0);
		section.setLayoutData(createLayoutData());
		section.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.BACKGROUND));

		// The container...
		composite = toolkit.createComposite(section, SWT.WRAP);
		// FormLayout positions each child by attachments to the composite or to sibling widgets,
		// with 10-pixel margins above and below the rows.
		FormLayout layout = new FormLayout();
		layout.marginTop = MARGIN_TOP;
		layout.marginBottom = MARGIN_BOTTOM;
		layout.spacing = 0;
		composite.setLayout(layout);

		// The 'location' label...
		FormData labels = new FormData();
		// Each label sits at the left edge of the composite, and each input is attached 10 pixels
		// to the right of its label, so with a 40-pixel label the input starts at about 40 + 10 =
		// 50 pixels.
		labels.left = new FormAttachment(composite, 0);
		labels.width = labelWidth;
		Label locationLabel = new Label(composite, SWT.NONE);
		locationLabel.setText(Messages.EventSection_1);
		locationLabel.setLayoutData(labels);
		locationLabel.setBackground(colors.getColor(ColorKeys.BACKGROUND));
		// The 'location' text...
		FormData locationData = new FormData();
		locationData.left = new FormAttachment(locationLabel, 10);
		locationData.width = textWidth;
		locationText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		locationText.setLayoutData(locationData);
		String location = event.getLocation();
		if (location == null) {
			// SWT Text rejects a null string, so an event with no location shows an empty field.
			location = ""; //$NON-NLS-1$
		}
		locationText.setText(location);
		locationText.addModifyListener(new LocationModifyListener(this));

		// The 'start date' label...
		FormData startDateLabels = new FormData();
		startDateLabels.left = new FormAttachment(composite, 0);
		// Rows stack downward: each label is placed 17 pixels below the previous label, while each
		// input is placed 10 pixels below the previous input.
		startDateLabels.top = new FormAttachment(locationLabel, 17);
		startDateLabels.width = labelWidth;
		Label startDateLabel = new Label(composite, SWT.NONE);
		startDateLabel.setText(Messages.EventSection_2);
		startDateLabel.setLayoutData(startDateLabels);
		startDateLabel.setBackground(colors.getColor(ColorKeys.BACKGROUND));
		FormData startDateData = new FormData();
		startDateData.left = new FormAttachment(startDateLabel, 10);
		startDateData.top = new FormAttachment(locationText, 10);
		startDateData.width = 100;
		startDateData.height = 20;
		startDateChooser = new DateChooserCombo(composite,
				SWT.BORDER | SWT.FLAT);
		startDateChooser.setTheme(DateChooserTheme.GRAY);
		startDateChooser.setWeeksVisible(true);
		startDateChooser.setFooterVisible(true);
		startDateChooser.setLayoutData(startDateData);
		if (event.getStartDate() != null) {
			// The stored Timestamp is converted to a plain Date through its millisecond value;
			// with no stored date the chooser starts empty.
			startDateChooser.setValue(new Date(event.getStartDate().getTime()));
		}
		startDateChooser.addModifyListener(new StartDateModifyListener(this));

		// The 'end date' label...
		FormData endDateLabels = new FormData();
		endDateLabels.left = new FormAttachment(composite, 0);
		endDateLabels.top = new FormAttachment(startDateLabel, 17);
		endDateLabels.width = labelWidth;
		Label endDateLabel = new Label(composite, SWT.NONE);
		endDateLabel.setText(Messages.EventSection_3);
		endDateLabel.setLayoutData(endDateLabels);
		endDateLabel.setBackground(colors.getColor(ColorKeys.BACKGROUND));
		FormData endDateData = new FormData();
		endDateData.left = new FormAttachment(endDateLabel, 10);
		endDateData.top = new FormAttachment(startDateChooser, 10);
		endDateData.width = 100;
		endDateData.height = 20;
		endDateChooser = new DateChooserCombo(composite,
				SWT.BORDER | SWT.FLAT);
		endDateChooser.setTheme(DateChooserTheme.GRAY);
		endDateChooser.setWeeksVisible(true);
		endDateChooser.setFooterVisible(true);
		endDateChooser.setLayoutData(endDateData);
		if (event.getEndDate() != null) {
			endDateChooser.setValue(new Date(event.getEndDate().getTime()));
		}
		endDateChooser.addModifyListener(new EndDateModifyListener(this));

		// Add the container to the section...
		section.setClient(composite);
	}

	/**
	 * Get the location...
	 */
	public String getLocation() {
		// Returns null before buildContent; afterwards the current text, which is empty rather
		// than null when nothing is typed.
		String s = null;
		if (locationText != null) {
			s = locationText.getText();
		}
		return s;
	}

	/**
	 * The start date of the event...
	 */
	public Timestamp getStartDate() {
		Timestamp timestamp = null;
		// Both checks are needed: the chooser is absent before buildContent and holds no value
		// until a date is set or chosen; its millisecond value then becomes a Timestamp.
		if (startDateChooser != null && startDateChooser.getValue() != null) {
			timestamp = new Timestamp(startDateChooser.getValue().getTime());
		}
		return timestamp;
	}

	/**
	 * The end date of the event...
	 */
	public Timestamp getEndDate() {
		Timestamp timestamp = null;
		// Same conversion as the start date, applied to the end date chooser.
		if (endDateChooser != null && endDateChooser.getValue() != null) {
			timestamp = new Timestamp(endDateChooser.getValue().getTime());
		}
		return timestamp;
	}

}
