/*
 * Builds an untitled section that edits the location, start date and end date of a thought, which
 * must be a ThoughtEvent. buildContent creates the widgets and lays them out in a FormLayout as a
 * label column and an input column. It fills the inputs from the event, then attaches listeners
 * that flag edits through the shared editors. The getters read the widgets' current values, so
 * they return null until buildContent has run.
 */
package com.lormebex.ui.sections;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.resources.ColorKeys;
import com.lormebex.cache.ColorRegistry;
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

/**
 * Represents an event details section
 */
public class EventSection extends AbstractSection {

	/**
	 * Top and bottom margins of the form layout, in pixels.
	 */
	protected final static int MARGIN_TOP = 10;

	protected final static int MARGIN_BOTTOM = 10;

	protected final static int DEFAULT_WIDTH = 400;

	protected final static int DEFAULT_HEIGHT = 150;
	
	/**
	 * Width of the location text and of every label, in pixels. Inputs start 10 pixels right of
	 * their label, so the input column begins at 40 + 10 = 50 pixels.
	 */
	protected int LOCATION_WIDTH = 220;
	
	protected int LABEL_WIDTH = 40;
	
	private final ThoughtEvent event;
	private final FormToolkit toolkit;
	private Section section;
	private Composite composite;
	private Text locationText;
	private DateChooserCombo startDateChooser;
	private DateChooserCombo endDateChooser;
	/**
	 * Package-visible so the listeners in this package can mark the editors dirty.
	 */
	final ThoughtEditors editors;  

	private final ColorRegistry colors;

	/**
	 * Constructor
	 * @param t thought
	 * @param toolkit toolkit
	 * @param te editors notified about modifications
	 */
	public EventSection(Thought t, FormToolkit toolkit, ThoughtEditors te) {
		// The cast throws ClassCastException if the thought is not a ThoughtEvent.
		this.event = (ThoughtEvent) t;
    this.toolkit = toolkit;
    this.editors = te;
    this.colors = ColorRegistry.getInstance();
	}

	@Override
	public void buildContent(Form form) {

		section = new Section(form.getBody(), Section.NO_TITLE); 
		section.setText(Messages.EventSection_0);
		section.setLayoutData(getSectionLayoutData());
		section.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.SECTION_BACKGROUND));

		composite = this.toolkit.createComposite(section, SWT.WRAP);
		FormLayout layout = new FormLayout();
		layout.marginTop = MARGIN_TOP;
		layout.marginBottom = MARGIN_BOTTOM;
		layout.spacing = 0;
		composite.setLayout(layout);

		FormData labelData = new FormData();
		labelData.left = new FormAttachment(composite, 0);
		labelData.width = LABEL_WIDTH;

		final Label labelLocation = new Label(composite, SWT.NONE);
		labelLocation.setText(Messages.EventSection_1);
		labelLocation.setLayoutData(labelData);
		labelLocation.setBackground(colors.getColor(ColorKeys.SECTION_BACKGROUND));

		FormData locationData = new FormData();
		locationData.left = new FormAttachment(labelLocation, 10);
		locationData.width = LOCATION_WIDTH;

		locationText = new Text(composite, SWT.LEFT | SWT.BORDER | SWT.SINGLE);
		locationText.setLayoutData(locationData);
    // A missing location becomes an empty string because Text.setText rejects null.
    String location = event.getLocation();
    if (location == null) {
      location = "";      
    }
		locationText.setText(location);
		// Focus and a full selection let the user replace the location by simply typing.
		locationText.setFocus();
		locationText.selectAll();
    // Added after setText, so loading the stored value does not mark the editors dirty.
    locationText.addModifyListener(new EventLocationListener(this));

		FormData startLabelData = new FormData();
		startLabelData.left = new FormAttachment(composite, 0);
		// Labels and inputs chain downward separately: each label sits 17 pixels below the
		// previous label, and each input 10 pixels below the previous input.
		startLabelData.top = new FormAttachment(labelLocation, 17);
		startLabelData.width = LABEL_WIDTH;

		final Label labelStart = new Label(composite, SWT.NONE);
		labelStart.setText(Messages.EventSection_2);
		labelStart.setLayoutData(startLabelData);
		labelStart.setBackground(colors.getColor(ColorKeys.SECTION_BACKGROUND));

	  FormData startDateData = new FormData();
    startDateData.left = new FormAttachment(labelStart, 10);
    startDateData.top = new FormAttachment(locationText, 10);
    startDateData.width = 100;
    startDateData.height = 20;
    
    startDateChooser = new DateChooserCombo(composite, SWT.BORDER | SWT.FLAT);
    startDateChooser.setTheme(DateChooserTheme.GRAY);
    startDateChooser.setWeeksVisible(true);
    startDateChooser.setFooterVisible(true);
    startDateChooser.setLayoutData(startDateData);
    
    // The stored start is copied into a new java.util.Date with the same milliseconds. With no
    // stored start, the chooser stays empty.
    if (event.getStartDate() != null) {
      java.util.Date d = new java.util.Date(event.getStartDate().getTime());
      startDateChooser.setValue(d);
    }
    // As with the location, the listener is attached after the initial value is set, so loading
    // does not count as an edit.
    startDateChooser.addModifyListener(new EventStartDateListener(this));
    
		FormData endLabelData = new FormData();
		endLabelData.left = new FormAttachment(composite, 0);
		endLabelData.top = new FormAttachment(labelStart, 17);
		endLabelData.width = LABEL_WIDTH;

		Label labelEnd = new Label(composite, SWT.NONE);
		labelEnd.setText(Messages.EventSection_3);
		labelEnd.setLayoutData(endLabelData);
		labelEnd.setBackground(colors.getColor(ColorKeys.SECTION_BACKGROUND));
		
	  FormData endDateData = new FormData();
    endDateData.left = new FormAttachment(labelEnd, 10);
    endDateData.top = new FormAttachment(startDateChooser, 10);
    endDateData.width = 100;
    endDateData.height = 20;
    
    endDateChooser = new DateChooserCombo(composite, SWT.BORDER | SWT.FLAT);
    endDateChooser.setTheme(DateChooserTheme.GRAY);
    endDateChooser.setWeeksVisible(true);
    endDateChooser.setFooterVisible(true);
    endDateChooser.setLayoutData(endDateData);
    
    if (event.getEndDate() != null) {
      java.util.Date d = new java.util.Date(event.getEndDate().getTime());
      endDateChooser.setValue(d);
    }
    endDateChooser.addModifyListener(new EventEndDateListener(this));

		// Setting the client last makes the section show the fully built composite.
		section.setClient(composite);
	}

	/**
	 * Returns the text as typed, which may be empty, or null if buildContent has not created the
	 * field yet.
	 */
	public String getLocation() {
	  String r = null;
	  if (locationText != null) {
	    r = locationText.getText();
	  }
	  return r;
  }
	
	/**
	 * Converts the chosen date into a Timestamp with the same milliseconds. Returns null before
	 * buildContent or when no date is chosen.
	 */
	public Timestamp getStartDate() {
	  Timestamp r = null;
	  if (startDateChooser != null && startDateChooser.getValue() != null) {
	    r = new Timestamp(startDateChooser.getValue().getTime());
	  }
	  return r;
  }
	
  /**
   * Same rule as getStartDate, applied to the end-date chooser.
   */
  public Timestamp getEndDate() {
    Timestamp r = null;
    if (endDateChooser != null && endDateChooser.getValue() != null) {
      r = new Timestamp(endDateChooser.getValue().getTime());
    }
    return r;
  }
}
