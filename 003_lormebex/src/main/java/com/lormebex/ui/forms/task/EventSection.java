/*
 * Builds and backs the event part of a thought editor form: a location text field and start and
 * end date choosers, laid out in rows with a FormLayout and filled in from the ThoughtEvent model.
 * The date choosers get listeners that call notifyChanged, which flags both the editors and the
 * global dirty tracker for this event's id. The location field gets a LocationChangeListener bound
 * to this section. The getters read current values straight from the widgets and return null until
 * buildContent has created them, so buildContent must run first.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.resources.ColorCache;
import com.lormebex.resources.ColorKeys;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtDirtyTracker;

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

public class EventSection extends AbstractSection
{
   // UI constants
   protected static final int DEFAULT_SPACING = 10;
   protected static final int DEFAULT_MARGIN = 10;
   protected static final int LARGE_WIDTH = 400;
   protected static final int MEDIUM_WIDTH = 150;
   /**
    * Width in pixels of the location field; the date choosers use a fixed width of 100 instead.
    */
   protected int textWidth = 220;
   /**
    * Every label gets this width, so the controls beside them all start at the same horizontal
    * position.
    */
   protected int labelWidth = 40;
   /**
    * The event being edited, whose id keys the dirty tracker.
    */
   private final ThoughtEvent event;
   private final FormToolkit toolkit;
   private final ColorCache colors;
   private final ThoughtEditors editors;
   /**
    * The widget fields below stay null until buildContent runs.
    */
   private Section section;
   private Composite container;
   private Text locationText;
   private DateChooserCombo startDateChooser;
   private DateChooserCombo endDateChooser;

   /**
    * Constructor.
    * @param thought Thought model.
    * @param theToolkit Toolkit.
    * @param theEditors Thought editors.
    */
   public EventSection(final Thought thought, final FormToolkit theToolkit, final ThoughtEditors theEditors)
   {
      // The thought is cast here, so passing a thought that is not a ThoughtEvent fails with a
      // ClassCastException at construction.
      this.event = (ThoughtEvent) thought;
      toolkit = theToolkit;
      editors = theEditors;
      colors = ColorCache.getInstance();
   }

   /**
    * Creates and initializes controls of the Event section.
    * @param form Form that acts as the parent of the controls
    */
   @Override
   public void buildContent(final Form form)
   {
      // Build section.
      section = new Section(form.getBody(), Section.NO_TITLE);
      section.setText(Messages.EventSection_0);
      section.setLayoutData(createFillLayoutData());
      section.setBackground(ColorCache.getInstance().getColor(ColorKeys.BACKGROUND));

      // All controls are children of this composite, which becomes the section's client at the end
      // of buildContent.
      container = toolkit.createComposite(section, SWT.WRAP);

      // Only vertical margins are set; horizontal gaps come from the offsets given to each
      // FormAttachment.
      FormLayout layout = new FormLayout();
      layout.marginTop = 10;
      layout.marginBottom = 10;
      layout.spacing = 0;
      container.setLayout(layout);

      // Location.
      FormData fdLocLabel = new FormData();
      fdLocLabel.left = new FormAttachment(container, 0);
      fdLocLabel.width = labelWidth;
      Label locationLabel = new Label(container, SWT.NONE);
      locationLabel.setText(Messages.EventSection_1);
      locationLabel.setLayoutData(fdLocLabel);
      locationLabel.setBackground(colors.getColor(ColorKeys.BACKGROUND));

      FormData fdLoc = new FormData();
      // Attaching the left side to the label with offset 10 places the field 10 pixels right of
      // the label's right edge.
      fdLoc.left = new FormAttachment(locationLabel, 10);
      fdLoc.width = textWidth;
      locationText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
      locationText.setLayoutData(fdLoc);
      String loc = event.getLocation();
      // Text.setText rejects null, so a missing location is shown as an empty field.
      if (loc == null)
      {
         loc = "";
      }
      locationText.setText(loc);
      // The listener is added after the initial setText, so filling in the stored value raises no
      // modify event and leaves the editor clean.
      locationText.addModifyListener(new LocationChangeListener(this));

      // Start date.
      FormData fdStartDateLabel = new FormData();
      fdStartDateLabel.left = new FormAttachment(container, 0);
      // Each row's label is offset 17 pixels below the label above, while its field is offset 10
      // pixels below the field above, which keeps label text roughly level with its control.
      fdStartDateLabel.top = new FormAttachment(locationLabel, 17);
      fdStartDateLabel.width = labelWidth;
      Label startDateLabel = new Label(container, SWT.NONE);
      startDateLabel.setText(Messages.EventSection_2);
      startDateLabel.setLayoutData(fdStartDateLabel);
      startDateLabel.setBackground(colors.getColor(ColorKeys.BACKGROUND));

      FormData fdStartDate = new FormData();
      fdStartDate.left = new FormAttachment(startDateLabel, 10);
      fdStartDate.top = new FormAttachment(locationText, 10);
      fdStartDate.width = 100;
      fdStartDate.height = 20;
      startDateChooser = new DateChooserCombo(container, SWT.BORDER | SWT.FLAT);
      startDateChooser.setTheme(DateChooserTheme.GRAY);
      startDateChooser.setWeeksVisible(true);
      startDateChooser.setFooterVisible(true);
      startDateChooser.setLayoutData(fdStartDate);
      // Without a stored start date the chooser keeps its empty default value.
      if (event.getStartDate() != null)
      {
         // The model's Timestamp becomes a Date through epoch milliseconds.
         startDateChooser.setValue(new Date(event.getStartDate().getTime()));
      }
      // As with the location field, the listener is attached after setValue so loading the stored
      // date does not mark the form dirty.
      startDateChooser.addModifyListener(new StartDateChangeListener(this));

      // End date.
      FormData fdEndDateLabel = new FormData();
      fdEndDateLabel.left = new FormAttachment(container, 0);
      fdEndDateLabel.top = new FormAttachment(startDateLabel, 17);
      fdEndDateLabel.width = labelWidth;
      Label endDateLabel = new Label(container, SWT.NONE);
      endDateLabel.setText(Messages.EventSection_3);
      endDateLabel.setLayoutData(fdEndDateLabel);
      endDateLabel.setBackground(colors.getColor(ColorKeys.BACKGROUND));

      FormData fdEndDate = new FormData();
      fdEndDate.left = new FormAttachment(endDateLabel, 10);
      fdEndDate.top = new FormAttachment(startDateChooser, 10);
      fdEndDate.width = 100;
      fdEndDate.height = 20;
      endDateChooser = new DateChooserCombo(container, SWT.BORDER | SWT.FLAT);
      endDateChooser.setTheme(DateChooserTheme.GRAY);
      endDateChooser.setWeeksVisible(true);
      endDateChooser.setFooterVisible(true);
      endDateChooser.setLayoutData(fdEndDate);
      if (event.getEndDate() != null)
      {
         endDateChooser.setValue(new Date(event.getEndDate().getTime()));
      }
      // The listener is attached after setValue, for the same reason as the start date.
      endDateChooser.addModifyListener(new EndDateChangeListener(this));

      // Setting the client is what makes the container and its controls part of the section.
      section.setClient(container);
   }

   /**
    * Returns current event location from UI control.
    * @return The event location, or null if the control has not been created.
    */
   public String getLocation()
   {
      String location = null;
      // Before buildContent the field is null, and null is returned.
      if (locationText != null)
      {
         location = locationText.getText();
      }
      return location;
   }

   /**
    * Returns current event start date from UI control.
    * @return The start date or null if there is no start date set.
    */
   public Timestamp getStartDate()
   {
      Timestamp date = null;
      // This check covers both a section that is not yet built and a chooser whose value has been
      // cleared; in either case the result is null.
      if (startDateChooser != null && startDateChooser.getValue() != null)
      {
         // Converted through milliseconds, so the Timestamp carries at most millisecond precision.
         date = new Timestamp(startDateChooser.getValue().getTime());
      }
      return date;
   }

   /**
    * Returns current event end date from UI control.
    * @return The end date or null if there is no end date set.
    */
   public Timestamp getEndDate()
   {
      Timestamp date = null;
      // The same two checks as for the start date apply to the end chooser.
      if (endDateChooser != null && endDateChooser.getValue() != null)
      {
         date = new Timestamp(endDateChooser.getValue().getTime());
      }
      return date;
   }

   /**
    * Called whenever a content of any part of the event has changed, noticing editors.
    */
   final void notifyChanged()
   {
      // Both the editors and the global tracker are flagged, so anything watching either one sees
      // the change.
      editors.setDirty(true);
      // The tracker is keyed by this event's id, so only this thought is marked dirty.
      ThoughtDirtyTracker.getInstance().setDirty(true, event.getId());
   }
}
