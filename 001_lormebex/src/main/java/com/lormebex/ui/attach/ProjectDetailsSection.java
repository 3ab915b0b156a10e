/*
 * Builds the detail form for a project thought as three rows of paired labels and inputs: category
 * with start date, priority with end date, and state alone. The combos are preselected from the
 * project's stored ordinals and the date choosers from its timestamps. Every edit goes through
 * notifyChanged, which marks the editors dirty and reports the project id to the global dirty
 * tracker. The public getters and setters read and write the widgets, and they act only after
 * buildContent has created them; before that, getters return null and setters do nothing.
 */
package com.lormebex.ui.attach;

import com.lormebex.ui.forms.task.AbstractSection;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.cache.ColorRegistry;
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The panel for the project details attachment.
 */
public class ProjectDetailsSection extends AbstractSection
{
   /**
    * The spacing between child elements.
    */
   private static final int SPACING = 10;
   /**
    * The margin of the top composite.
    */
   private static final int MARGIN = 10;
   /**
    * The label width of the child elements.
    */
   private int labelWidth = 65;
   /**
    * The attached project.
    */
   private final ThoughtProject project;
   /**
    * The toolkit to use.
    */
   private final FormToolkit toolkit;
   /**
    * The SWT section.
    */
   private Section section;
   /**
    * The top composite of the section.
    */
   private Composite composite;
   /**
    * The start date dropdown.
    */
   DateChooserCombo startDateChooser;
   /**
    * The end date dropdown.
    */
   DateChooserCombo endDateChooser;
   /**
    * The integral editors.
    */
   final ThoughtEditors editors;
   /**
    * The priority selection dropdown.
    */
   private Combo priorityCombo;
   /**
    * The state selection dropdown.
    */
   private Combo stateCombo;
   /**
    * The category selection dropdown.
    */
   private Combo categoryCombo;
   /**
    * The color registry.
    */
   private final ColorRegistry settings;

   /**
    * Constructor.
    * 
    * @param thought
    *           the thought
    * @param toolkit
    *           the UI toolkit
    * @param editors
    *           the integral editors
    */
   public ProjectDetailsSection(Thought thought, FormToolkit toolkit, ThoughtEditors editors)
   {
      // The cast requires a ThoughtProject, so passing any other kind of thought fails here with a
      // ClassCastException.
      this.project = (ThoughtProject) thought;
      this.toolkit = toolkit;
      this.editors = editors;
      settings = ColorRegistry.getInstance();
   }

   @Override
   public void buildContent(Form form)
   {
      // Section.NO_TITLE gives a plain untitled container; the composite built below becomes its
      // client at the end of buildContent.
      section = new Section(form.getBody(), Section.NO_TITLE);
      section.setLayoutData(createLayoutData());
      section.setBackground(ColorRegistry.getInstance().getColor(ColorKeys.BACKGROUND));

      composite = toolkit.createComposite(section, SWT.WRAP);
      // Layout spacing is 0, so every gap between controls comes from the explicit offsets in each
      // FormAttachment below.
      FormLayout layout = new FormLayout();
      layout.marginTop = MARGIN;
      layout.marginBottom = MARGIN;
      layout.spacing = 0;
      composite.setLayout(layout);

      // first row: category and start date

      FormData formData = new FormData();
      formData.left = new FormAttachment(composite, 0);
      // All first-column labels use labelWidth, so the inputs after them start at the same x. For
      // example, a 65 px label plus a SPACING of 10 puts each input at about 75 px.
      formData.width = labelWidth;
      Label label = new Label(composite, SWT.NONE);
      label.setText(Messages.ProjectSection_0);
      label.setLayoutData(formData);
      label.setBackground(settings.getColor(ColorKeys.BACKGROUND));

      formData = new FormData();
      // Each control is attached to the right edge of its left neighbour with a SPACING gap, which
      // chains the row from left to right.
      formData.left = new FormAttachment(label, SPACING);
      formData.width = 100;
      categoryCombo = new Combo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
      categoryCombo.setLayoutData(formData);
      // Items follow the ProjectCategory.values() order. The select call therefore assumes the
      // stored ordinal equals the enum's position in values(), and getSelectedCategory relies on
      // the same mapping in reverse.
      categoryCombo.setItems(getCategoryNames());
      categoryCombo.select(getCategoryIndex());
      // The listener is added only after the items and the initial selection are set, so those
      // setup calls cannot reach notifyChanged.
      categoryCombo.addModifyListener(new ModifyListener()
      {

         @Override
         public void modifyText(ModifyEvent e)
         {
            notifyChanged();
         }

      });

      formData = new FormData();
      formData.left = new FormAttachment(categoryCombo, SPACING);
      formData.width = 40;
      Label startDateLabel = new Label(composite, SWT.NONE);
      startDateLabel.setText(Messages.ProjectSection_1);
      startDateLabel.setLayoutData(formData);
      startDateLabel.setBackground(settings.getColor(ColorKeys.BACKGROUND));

      formData = new FormData();
      formData.left = new FormAttachment(startDateLabel, SPACING);
      formData.width = 100;
      formData.height = 20;
      startDateChooser = new DateChooserCombo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
      startDateChooser.setTheme(DateChooserTheme.GRAY);
      startDateChooser.setWeeksVisible(true);
      startDateChooser.setFooterVisible(true);
      startDateChooser.setLayoutData(formData);
      // A project with no start date is shown as today. After building, getStartDate therefore
      // returns today unless the user changes it.
      if (project.getStartDate() != null)
      {
         // The Timestamp is converted through its millisecond value, so any sub-millisecond
         // precision is not carried into the chooser.
         startDateChooser.setValue(new Date(project.getStartDate().getTime()));
      }
      else
      {
         startDateChooser.setValue(new Date());
      }

      startDateChooser.addModifyListener(new ModifyListener()
      {

         @Override
         public void modifyText(ModifyEvent e)
         {
            notifyChanged();
         }

      });

      // second row: priority and end date

      formData = new FormData();
      formData.left = new FormAttachment(composite, 0);
      // Second-row labels sit 2×SPACING (20 px) below the label above, while the inputs sit
      // SPACING (10 px) below the input above.
      formData.top = new FormAttachment(label, SPACING * 2);
      formData.width = labelWidth;
      Label priorityLabel = new Label(composite, SWT.NONE);
      priorityLabel.setText(Messages.ProjectSection_2);
      priorityLabel.setLayoutData(formData);
      priorityLabel.setBackground(settings.getColor(ColorKeys.BACKGROUND));

      formData = new FormData();
      formData.left = new FormAttachment(priorityLabel, SPACING);
      formData.top = new FormAttachment(categoryCombo, SPACING);
      formData.width = 100;
      priorityCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY | SWT.FLAT);
      priorityCombo.setLayoutData(formData);
      priorityCombo.setItems(getPriorityNames());
      priorityCombo.select(getPriorityIndex());
      priorityCombo.addModifyListener(new ModifyListener()
      {

         @Override
         public void modifyText(ModifyEvent e)
         {
            notifyChanged();
         }

      });

      formData = new FormData();
      formData.left = new FormAttachment(priorityCombo, SPACING);
      formData.top = new FormAttachment(startDateLabel, SPACING * 2);
      formData.width = 40;
      Label endDateLabel = new Label(composite, SWT.NONE);
      endDateLabel.setText(Messages.ProjectSection_3);
      endDateLabel.setLayoutData(formData);
      endDateLabel.setBackground(settings.getColor(ColorKeys.BACKGROUND));

      formData = new FormData();
      formData.left = new FormAttachment(endDateLabel, SPACING);
      formData.top = new FormAttachment(startDateChooser, SPACING);
      formData.width = 100;
      formData.height = 20;
      endDateChooser = new DateChooserCombo(composite, SWT.BORDER | SWT.FLAT);
      endDateChooser.setTheme(DateChooserTheme.GRAY);
      endDateChooser.setWeeksVisible(true);
      endDateChooser.setFooterVisible(true);
      endDateChooser.setLayoutData(formData);
      // There is no default here, unlike the start date. A project without an end date leaves the
      // chooser empty, and getEndDate then returns null.
      if (project.getEndDate() != null)
      {
         endDateChooser.setValue(new Date(project.getEndDate().getTime()));
      }

      endDateChooser.addModifyListener(new ModifyListener()
      {

         @Override
         public void modifyText(ModifyEvent e)
         {
            notifyChanged();
         }

      });

      // third row: state

      formData = new FormData();
      formData.left = new FormAttachment(composite, 0);
      // The state row repeats the same vertical rule, taking its offset from the priority label
      // and the priority combo.
      formData.top = new FormAttachment(priorityLabel, SPACING * 2);
      formData.width = labelWidth;
      Label stateLabel = new Label(composite, SWT.NONE);
      stateLabel.setText(Messages.ProjectSection_4);
      stateLabel.setLayoutData(formData);
      stateLabel.setBackground(settings.getColor(ColorKeys.BACKGROUND));

      formData = new FormData();
      formData.left = new FormAttachment(stateLabel, SPACING);
      formData.top = new FormAttachment(priorityCombo, SPACING);
      formData.width = 100;
      stateCombo = new Combo(composite, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
      stateCombo.setLayoutData(formData);
      stateCombo.setItems(getStateNames());
      stateCombo.select(getStateIndex());
      stateCombo.addModifyListener(new ModifyListener()
      {

         @Override
         public void modifyText(ModifyEvent e)
         {
            notifyChanged();
         }

      });

      // The client is set only after all rows exist, so the section receives a fully populated
      // composite.
      section.setClient(composite);
   }

   /**
    * Gets the category of the project.
    * 
    * @return the value as ordinal
    */
   private int getCategoryIndex()
   {
      // The stored int is returned unchanged as the combo index; no range check is done, so it
      // must be a valid position in ProjectCategory.values().
      return project.getProjectCategory();
   }

   /**
    * Gets an array of project category label names.
    * 
    * @return the names
    */
   private String[] getCategoryNames()
   {
      List<String> result = new ArrayList<String>();

      for (ProjectCategory type : ProjectCategory.values())
      {
         // Labels are collected in values() order, which is the order the combo indexes rely on.
         result.add(ProjectCategory.getResourceString(type));
      }
      return result.toArray(new String[result.size()]);
   }

   /**
    * Gets the state of the project.
    * 
    * @return the value as ordinal
    */
   private int getStateIndex()
   {
      return project.getProjectState();
   }

   /**
    * Gets an array of project state label names.
    * 
    * @return the names
    */
   private String[] getStateNames()
   {
      List<String> result = new ArrayList<String>();

      for (ProjectState type : ProjectState.values())
      {
         result.add(ProjectState.getResourceString(type));
      }
      return result.toArray(new String[result.size()]);
   }

   /**
    * Gets the priority of the project.
    * 
    * @return the value as ordinal
    */
   private int getPriorityIndex()
   {
      // The stored priority int is used directly as the priority combo index.
      return project.getProjectPriority();
   }

   /**
    * Gets an array of project priority label names.
    * 
    * @return the names
    */
   private String[] getPriorityNames()
   {
      List<String> result = new ArrayList<String>();

      for (ProjectPriority type : ProjectPriority.values())
      {
         result.add(ProjectPriority.getResourceString(type));
      }
      return result.toArray(new String[result.size()]);
   }

   /**
    * Returns the selected project state.
    * 
    * @return the state
    */
   public ProjectState getSelectedState()
   {
      // The result stays null in two cases: when buildContent has not run, or when ProjectState
      // rejects the selected index with a ThoughtDataException, which is logged rather than
      // rethrown.
      ProjectState result = null;
      if (stateCombo != null)
      {
         try
         {
            // The combo's selection index is turned back into an enum by
            // ProjectState.getProjectState, the reverse of how getStateNames filled the combo.
            result = (ProjectState.getProjectState(stateCombo.getSelectionIndex()));
         }
         catch (ThoughtDataException e)
         {
            LogHelper.log("Can't retrieve project state selection!", e);
         }
      }
      return result;
   }

   /**
    * Returns the selected project category.
    * 
    * @return the category
    */
   public ProjectCategory getSelectedCategory()
   {
      ProjectCategory result = null;
      if (categoryCombo != null)
      {
         try
         {
            result = (ProjectCategory.getProjectCategory(categoryCombo.getSelectionIndex()));
         }
         catch (ThoughtDataException e)
         {
            LogHelper.log("Can't retrieve project category selection!", e);
         }
      }
      return result;
   }

   /**
    * Returns the selected project priority.
    * 
    * @return the priority
    */
   public ProjectPriority getSelectedPriority()
   {
      ProjectPriority result = null;
      if (priorityCombo != null)
      {
         try
         {
            result = (ProjectPriority.getProjectPriority(priorityCombo.getSelectionIndex()));
         }
         catch (ThoughtDataException e)
         {
            LogHelper.log("Can't retrieve project priority selection!", e);
         }
      }
      return result;
   }

   /**
    * Returns the start date.
    * 
    * @return the start date
    */
   public Timestamp getStartDate()
   {
      Timestamp result = null;
      // The result is null when the chooser was never built or holds no date; otherwise the
      // chooser's Date is copied into a new Timestamp by its milliseconds.
      if (startDateChooser != null && startDateChooser.getValue() != null)
      {
         result = new Timestamp(startDateChooser.getValue().getTime());
      }
      return result;
   }

   /**
    * Returns the end date.
    * 
    * @return the date
    */
   public Timestamp getEndDate()
   {
      Timestamp result = null;
      if (endDateChooser != null && endDateChooser.getValue() != null)
      {
         result = new Timestamp(endDateChooser.getValue().getTime());
      }
      return result;
   }

   /**
    * Sets the end date.
    * 
    * @param endDate
    *           the date to set
    */
   public void setEndDate(Timestamp endDate)
   {
      // The call is ignored before buildContent. endDate must be non-null, because getTime is
      // called on it without a check.
      if (endDateChooser != null)
      {
         endDateChooser.setValue(new Date(endDate.getTime()));
      }
   }

   /**
    * Sets the start date.
    * 
    * @param startDate
    *           the date to set
    */
   public void setStartDate(Timestamp startDate)
   {
      if (startDateChooser != null)
      {
         // The value is set directly on the chooser, which fires the chooser's modify listener if
         // it reacts to programmatic changes.
         startDateChooser.setValue(new Date(startDate.getTime()));
      }
   }

   /**
    * Selects the given project state.
    * 
    * @param state
    *           the state to select
    */
   public void setState(ProjectState state)
   {
      // A null state or an unbuilt combo is skipped. state.getValue() is used as the combo index,
      // so it must match the state's position in ProjectState.values().
      if (stateCombo != null && state != null)
      {
         stateCombo.select(state.getValue());
      }
   }

   /**
    * Called whenever the user modifies the attachment content.
    */
   final void notifyChanged()
   {
      // The shared editors are flagged dirty first; then the tracker is told that the thought with
      // this project's id has changed.
      editors.setDirty(true);
      ThoughtDirtyTracker.getInstance().notifyThoughtChanged(true, project.getId());
   }

}
