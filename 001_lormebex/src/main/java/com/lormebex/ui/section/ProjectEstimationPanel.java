package com.lormebex.ui.section;

import com.lormebex.ui.sections.ThoughtFormPart;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.attach.TaskSection;
import com.lormebex.ui.editor.ThoughtEditors;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

/**
 * The panel for the estimation section.
 */
public class ProjectEstimationPanel extends ThoughtFormPart
{

   /**
    * The estimation section.
    */
   private TaskSection section;

   /**
    * Constructor.
    * 
    * @param parent
    *           the SWT parent composite
    * @param thought
    *           the task
    */
   public ProjectEstimationPanel(Composite parent, Thought thought, ThoughtEditors editors)
   {
      super(parent, thought, editors);
   }

   @Override
   public void createPartControl(Composite parent)
   {
      createBody(parent);
      createSection();
      createSections();
   }

   private void createSection()
   {
      section = new TaskSection(thought, toolkit, editors);
      section.buildContent(form);
   }

   /**
    * Returns the top panel's selected task category.
    * 
    * @return the category
    */
   public ProjectCategory getCategory()
   {
      ProjectCategory result = null;
      if (section != null)
      {
         result = section.getCategory();
      }
      return result;
   }

   /**
    * Returns the top panel's selected task priority.
    * 
    * @return the priority
    */
   public ProjectPriority getPriority()
   {
      ProjectPriority result = null;
      if (section != null)
      {
         result = section.getPriority();
      }
      return result;
   }

   /**
    * Returns the top panel's selected task state.
    * 
    * @return the state
    */
   public ProjectState getState()
   {
      ProjectState result = null;
      if (section != null)
      {
         result = section.getState();
      }
      return result;
   }

   /**
    * Returns the start date from the top section panel.
    * 
    * @return the start date
    */
   public Timestamp getStartDate()
   {
      Timestamp result = null;
      if (section != null)
      {
         result = section.getStartDate();
      }
      return result;
   }

   /**
    * Returns the end date from the top section panel.
    * 
    * @return the end date
    */
   public Timestamp getEndDate()
   {
      Timestamp result = null;
      if (section != null)
      {
         result = section.getEndDate();
      }
      return result;
   }

   /**
    * Sets the task end date on the top panel.
    * 
    * @param endDate
    *           the end date to set
    */
   public void setEndDate(Timestamp endDate)
   {
      if (section != null)
      {
         section.setEndDate(endDate);
      }
   }

   /**
    * Sets the start date on the top panel.
    * 
    * @param startDate
    *           the new start date
    */
   public void setStartDate(Timestamp startDate)
   {
      if (section != null)
      {
         section.setStartDate(startDate);
      }
   }

   /**
    * Select the current task state on the top panel.
    * 
    * @param state
    *           the state to select
    */
   public void setState(ProjectState state)
   {
      if (section != null)
      {
         section.setState(state);
      }
   }

   /**
    * Returns the ordinal of the Estimation type.
    * 
    * @return the method
    */
   public int getEstimationType()
   {
      int result = ProjectEstimationType.HOURS.getValue();
      if (section != null)
      {
         result = section.getEstimationType().getValue();
      }
      return result;
   }

   /**
    * Returns the Estimation set in the section on the UI.
    * 
    * @return the estimation
    */
   public float getEstimate()
   {
      float result = 0;
      if (section != null)
      {
         result = section.getEstimation();
      }
      return result;
   }

   /**
    * Gets the integral editor reference.
    * 
    * @return the editor
    */
   public ThoughtEditors getEditor()
   {
      return editors;
   }

}
