/*
 * Builds and refreshes an Eclipse form section that reports on a project: its total run time, time
 * spent open and in progress, its current state and when it changed, and counts of its descendant
 * tasks by state. buildContent creates the section and its client composite, then addSummaryLabels
 * loads tasks through the child DAO, computes each text and adds one label per text, recording
 * every label in a set. refresh disposes those labels, reloads the project from the thought DAO
 * and builds them again. buildContent must run before refresh, because refresh uses the section
 * and client area it creates.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

/**
 * Form section showing a summary report of a project.
 *
 */
public class ProjectMetaDataSection extends AbstractSection {
    
    private static final String title = Messages.ProjectMetaDataSection_0;
    /**
     * buildProjectPath uses this prefix when more than one parent project is found, and title when
     * exactly one is found.
     */
    private static final String tasksLabel = Messages.ProjectMetaDataSection_1;
    private static final String reportTitle = Messages.ProjectMetaDataSection_2;
    
    /**
     * Goes between a count and a state name, so a line reads like "3" + separator + the open state
     * text.
     */
    private static final String separator = " "; //$NON-NLS-1$
	private FormToolkit toolkit;
    
    private org.eclipse.ui.forms.widgets.Section section;
    
    /** Area holding the summary labels. */
    private Composite clientArea;
	
	private ThoughtProject project;
	
	/**
	 * Holds every Label put into clientArea so refresh can dispose exactly those before building
	 * new ones.
	 */
	private Set labels;
	private ThoughtChildDao childDao;
	
	/**
	 * buildTaskSummary writes these and addSummaryLabels reads them; a null value means that line
	 * is left out.
	 */
	private String openSummary, inProgressSummary, closedSummary;
	
	private List tasks;
	
	/**
	 * The cast means any thought that is not a ThoughtProject fails here with a
	 * ClassCastException.
	 */
	public ProjectMetaDataSection(Thought project, FormToolkit toolkit) {
        
		this.toolkit = toolkit;
		this.project = (ThoughtProject)project;
		labels = new HashSet();
		
		childDao = DaoProvider.getThoughtChildDao();
		// Stays empty until addSummaryLabels replaces it with the loaded tasks.
		tasks = Collections.emptyList();
	}
	
	
	@Override
	public void buildContent(Form form) {
	
        	this.section = new org.eclipse.ui.forms.widgets.Section (
                	form.getBody(), Section.TITLE_BAR);

		section.setText(reportTitle);
        	section.setLayoutData(super.createFillLayoutData());

		section.setExpanded(true);
        
        	super.styleSection(section);
        
        	section.setTextClient(createToolBar(section, "icons/items/report.png",
                	reportTitle));

        	clientArea = toolkit.createComposite(section, SWT.WRAP);
	
	        // The size hints give the report area a starting size of 480 by 100 pixels before the
	        // fill layout stretches it.
	        GridData layoutData = new GridData(GridData.FILL_BOTH);
	
	        layoutData.heightHint = 100;
	        layoutData.widthHint = 480;
	
		clientArea.setLayout(new GridLayout(1, false));
	    clientArea.setLayoutData(layoutData);

	    try {
			this.addSummaryLabels();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error",
                    "Can't create link area section!", e, true);	
		}

        // The client is set after the labels exist, so the section shows them when it first lays
        // out.
        section.setClient(clientArea);
	}


	private void addSummaryLabels(){
		
		Label label;
	
		// Top-level lines use a 15 pixel indent and sub-lines under a heading use 30; both wrap at
		// 480 pixels.
		GridData layoutDate = new GridData();
		layoutDate.horizontalIndent = 15;
		layoutDate.widthHint = 480;
	
		GridData indentedData = new GridData();
		indentedData.horizontalIndent = 30;
		indentedData.widthHint = 480;
	
		String stateString, totalTime, taskSummary, 
               openTime, progressTime;
	
		// The tasks must be loaded first because buildTaskSummary counts them from this field.
		tasks = this.loadTasks();
	
		// Besides returning the total line, this resets and fills the three per-state summary
		// fields checked further down.
		taskSummary = this.buildTaskSummary();
		openTime = this.stateDurationText(ProjectState.OPEN);
		progressTime = this.stateDurationText(ProjectState.IN_PROGRESS);
		stateString = this.buildStateText();
		totalTime = this.formatDuration();
	
		label = toolkit.createLabel(clientArea, NLS.bind(Messages.ProjectMetaDataSection_6, totalTime), SWT.WRAP);
		label.setLayoutData(layoutDate);			
		labels.add(label);
	
		// The heading appears only if at least one state duration passed the one-minute threshold
		// in stateDurationText.
		if(openTime != null || progressTime != null){
			label = toolkit.createLabel(clientArea, Messages.ProjectMetaDataSection_3, SWT.WRAP);
			label.setLayoutData(layoutDate);	
			labels.add(label);
		}
	
		if(openTime != null){
			label = toolkit.createLabel(clientArea, openTime, SWT.WRAP);
			label.setLayoutData(indentedData);		
			labels.add(label);
		}
	
		if(progressTime != null){
			label = toolkit.createLabel(clientArea, progressTime, SWT.WRAP);
			label.setLayoutData(indentedData);		
			labels.add(label);	
		}
	
		if(stateString != null){
			label = toolkit.createLabel(clientArea, stateString, SWT.WRAP);
			label.setLayoutData(layoutDate);		
			labels.add(label);
		}
	
		if(taskSummary != null){
			label = toolkit.createLabel(clientArea, taskSummary, SWT.WRAP);
			label.setLayoutData(layoutDate);
			labels.add(label);
		}
	
		if(openSummary != null){
			label = toolkit.createLabel(clientArea, openSummary, SWT.WRAP);
			label.setLayoutData(indentedData);
			labels.add(label);
		}
	
		if(inProgressSummary != null){
			label = toolkit.createLabel(clientArea, inProgressSummary, SWT.WRAP);
			label.setLayoutData(indentedData);
			labels.add(label);
		}
	
		if(closedSummary != null){
			label = toolkit.createLabel(clientArea, closedSummary, SWT.WRAP);
			label.setLayoutData(indentedData);
			labels.add(label);
		}
	}


	/**
	 * Returns "-" unless the project has both a start and an end date; otherwise it formats the
	 * milliseconds between them as days.
	 */
	private String formatDuration() {
		
		String ret = "-";
		if(project != null && project.getStartDate() != null && 
				project.getEndDate() != null){
			
			long duration = new Duration(
                project.getStartDate().getTime(),
					project.getEndDate().getTime()).getMillis();
			
			
			ret = DateFormatUtils.formatAgeInDays(duration);
		}
		
		return ret;
	}


  /**
   * Builds task summary text.
   * 
   * @return String
   */
	private String buildTaskSummary(){
		// Resetting first keeps counts from an earlier refresh from showing when the task list is
		// now empty.
		openSummary = inProgressSummary = closedSummary = null;
			
		String ret = null;
		
		if(tasks != null){
			
			ret = new StringBuilder(Messages.ProjectMetaDataSection_4).append(tasks.size()).toString();
			
			if(tasks.size() > 0){
				int openCount = 0;
				int progressCount = 0;
				int closedCount = 0;
			
				// The raw cast holds because collectTasks adds only ThoughtTask objects; a task
				// whose state is none of the three is counted nowhere.
				for(ThoughtTask t : (List<ThoughtTask>)tasks){
					if(t.getTaskState() == ProjectState.OPEN.getValue()){
						openCount ++;				
					}else if(t.getTaskState() == ProjectState.IN_PROGRESS.getValue()){
						progressCount ++;
					}else if(t.getTaskState() == ProjectState.CLOSED.getValue()){
						closedCount ++;
					}
				}
			
			
				// Example: 2 open and 1 closed give "2 " + open text and "1 " + closed text with
				// no in-progress line; if every task is open, a fixed message replaces the open
				// count.
				if(progressCount == 0 && closedCount == 0){
					openSummary = Messages.ProjectMetaDataSection_5;
				}else{			
					openSummary = new StringBuilder(String.valueOf(openCount)).append(separator)
						.append(ProjectState.getResourceString(ProjectState.OPEN)).toString();
				}
			
				if(progressCount > 0){
					inProgressSummary = new StringBuilder(String.valueOf(progressCount))
						.append(separator).append(ProjectState.getResourceString(ProjectState.IN_PROGRESS))
						.toString();				
				}

				if(closedCount > 0){
					closedSummary = new StringBuilder(String.valueOf(closedCount))
						.append(separator).append(ProjectState.getResourceString(ProjectState.CLOSED))
						.toString();
				}
			
			}
		}
		
		return ret;
	}


	/**
	 * Always returns a non-null list, which is empty when there is no project.
	 */
	private List loadTasks(){
		List ret = new ArrayList();
		
		if(project != null){	
			this.collectTasks(project, ret);
		}
		
		return ret;
	}
	
	/**
	 * Collects all child tasks in the given list.
	 */
	private void collectTasks(Thought parent, List col){

		// The search is depth-first: every child is searched whether or not it is a task, so tasks
		// nested under sub-projects are included in pre-order.
		List children = childDao.getChildren(parent.getId());
		
		for(Thought child : (List<Thought>)children){
			if(child instanceof ThoughtTask){
				col.add((ThoughtTask)child);
			}
		
			this.collectTasks(child, col);
		}
	}

	/**
	 * Converts an estimation given in whole and half units to milliseconds.
	 */
	private long estimationToMillis(ProjectEstimationType type, float value){
	
		long ret = 0l;
		// The whole part is read from the decimal string. Example: 2.5 gives "2.5", fullValue 2
		// and hasHalf true, so HOURS yields 2*3600000 + 1800000 = 9000000 ms.
		String strValue = String.valueOf(value);
		long fullValue = Long.parseLong(strValue.substring(0, strValue.indexOf(".")));
		boolean hasHalf = strValue.contains(".5");
	
		if(type == ProjectEstimationType.HOURS){
			ret = fullValue * 1000 * 3600;
		
			if(hasHalf){
				ret = ret + (1800 * 1000);
			}
		}else if(type == ProjectEstimationType.PD){
			// One PD counts as 86400 seconds and a half as 43200; a type other than HOURS or PD
			// returns 0.
			ret = fullValue * 1000 * 86400;
		
			if(hasHalf){
				ret = ret + (43200 * 1000);		
			}		
		}

	
		return ret;
	}

	/**
     * Builds the state date string.
     */
    private String buildStateText(){
	
        // The result reads: message, short date and time of the last state change, message, then
        // the state name in double quotes.
        StringBuilder ret = new StringBuilder(Messages.ProjectMetaDataSection_7);
        ret.append(DateFormatUtils.formatDateTimeShort(new Date(project.getLastStateChange().getTime())));
        ret.append(Messages.ProjectMetaDataSection_8);
        ret.append("\""); //$NON-NLS-1$
        ret.append(ProjectState.getResourceString(ProjectState.getProjectState(
            project.getProjectState())));
        ret.append("\""); //$NON-NLS-1$
    
        return ret.toString();
    }

	/**
     * Builds part of the duration text.
     */
    private String stateDurationText(ProjectState stateToDetect){
	
		// Example: 30000 ms stored for OPEN while the project is still open, with 45000 ms elapsed
		// since the last change, gives 75000 ms, which passes the 60000 ms threshold and yields a
		// label.
		String ret = null;
	
		long duration = 0l;
		String suffix = "";
	
		switch(stateToDetect){
	        case OPEN:
	    	    duration = project.getDurationInOpen();
	    	    suffix = Messages.ProjectMetaDataSection_9;
	    	    break;
	        case IN_PROGRESS:
	    	    duration = project.getDurationInProgress();
	    	    suffix = Messages.ProjectMetaDataSection_10;
	    	    break;
	        // For any other state the stored duration stays 0 and the suffix stays empty, so only
	        // the current-state time can count.
	        default:   
				break;
		}
	
		//Add current duration if current state is equal given stateToDetect.
		if(stateToDetect == ProjectState.getProjectState(project.getProjectState())){
	    	duration += this.currentStateElapsed();
		}
	
		// A total of one minute or less returns null, so addSummaryLabels leaves that line out.
		if(duration > (60 * 1000)){
	    	String durString = DateFormatUtils.formatAge(duration);
	    	ret = new StringBuilder(durString).append(suffix).toString();
		}
	
		return ret;
    }


	/**
	 * The order matters: the old labels go first, then fresh project data is loaded, then new
	 * labels are built from it.
	 */
	public void refresh() {
	
		this.disposeLabels();
		this.reloadProject();
	    	
		try {
	    	this.addSummaryLabels();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error",
                    "Can't create meta data area section!", e, true);			
		}
	    	
		// Collapse and expand again so the section lays out its new labels
		section.setExpanded(false);
		section.setExpanded(true);
	}


	private void disposeLabels(){
	
		Label label;
		for(Object l : labels){
			label = (Label)l;
			label.dispose();
		}
		
		// Clearing keeps disposed widgets out of the set so the next refresh does not dispose them
		// again.
		labels.clear();
	}


	private void reloadProject(){
		if(project != null){
		
			try {
	
				// If loading fails, the previous project object is kept and the labels are rebuilt
				// from its older data.
				project = (ThoughtProject)DaoProvider.getThoughtDao().getThought(project.getId());
			
			} catch (ThoughtDataException e) {			
				LogHelper.logError("Can't update thought data!", e);
			}	
		}
	}

	/**
     * Calculates difference between last change of the current state and 
     * the current time.
     * 
     * @return long
     */
    private long currentStateElapsed(){
    
        // Milliseconds from the last state change until now, which stateDurationText adds to the
        // stored time of the current state.
        return new Duration(project.getLastStateChange().getTime(),
            new Date().getTime()).getMillis();
    }

	/**
	 * Builds a text listing the titles of all parent projects.
	 */
	private String buildProjectPath(){
	
		List parents = new ArrayList();
		// Parents are collected nearest first, so two parents "A" then "B" give tasksLabel + " A,
		// B"; with no parent project the result is an empty string.
		collectParentProjects(parents, project);
	
		StringBuilder ret = new StringBuilder();
	
		if(parents.size() > 0){
			if(parents.size() > 1){
				ret.append(tasksLabel);
			}else{
				ret.append(title);
			}
		
			ret.append(" "); //$NON-NLS-1$
		
		
			Iterator iterator = parents.iterator();
			while(iterator.hasNext()){
				ret.append(((ThoughtProject)iterator.next()).getTitle());
			
				if(iterator.hasNext()){
					ret.append(", "); //$NON-NLS-1$
				}
			}
		}
	
		return ret.toString();
	}

	private void collectParentProjects(List col, Thought child){
		
		// The upward walk continues only while the parent is a ThoughtProject; a null or
		// non-project parent fails the instanceof test and ends it.
		Thought parent = childDao.getParent(child.getId());
		
		if(parent instanceof ThoughtProject){
			col.add((ThoughtProject)parent);
			this.collectParentProjects(col, parent);
		}
	}


}
