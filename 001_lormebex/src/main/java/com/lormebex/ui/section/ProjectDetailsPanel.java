package com.lormebex.ui.section;

import com.lormebex.ui.sections.ThoughtFormPart;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.attach.ProjectDetailsSection;
import com.lormebex.ui.editor.ThoughtEditors;

import java.sql.Timestamp;

import org.eclipse.swt.widgets.Composite;

/**
 * The panel for the project details section.
 */
public class ProjectDetailsPanel extends ThoughtFormPart
{
   private ProjectDetailsSection section;

   /**
    * Constructor.
    * 
    * @param parent
    *           the parent composite
    * @param thought
    *           the thought
    */
   public ProjectDetailsPanel(Composite parent, Thought thought, ThoughtEditors editors)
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
      section = new ProjectDetailsSection(thought, toolkit, editors);
      section.buildContent(form);
   }

   /**
    * Returns the top panel's selected project category.
    * 
    * @return the category
    */
   public ProjectCategory getCategory()
   {
      ProjectCategory result = null;
      if (section != null)
      {
         result = section.getSelectedCategory();
      }
      return result;
   }

   /**
    * Returns the top panel's selected project priority.
    * 
    * @return the priority
    */
   public ProjectPriority getPriority()
   {
      ProjectPriority result = null;
      if (section != null)
      {
         result = section.getSelectedPriority();
      }
      return result;
   }

   /**
    * Returns the top panel's selected project state.
    * 
    * @return the state
    */
   public ProjectState getState()
   {
      ProjectState result = null;
      if (section != null)
      {
         result = section.getSelectedState();
      }
      return result;
   }

   /**
    * Returns the field start date of the top panel.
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
    * Returns the field end date of the top panel.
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
    * Sets the project end date on the top panel.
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
    * Select the current project state on the top panel.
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

}
