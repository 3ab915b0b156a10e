/*
 * Reacts to mouse actions on a Nebula Gantt chart and writes the results back to the thought
 * model. When events finish moving or resizing, each attached ThoughtTask gets new dates, is saved
 * through DaoProvider and has them pushed into its open task editor, and then other open project
 * editors are refreshed. When a phase finishes moving or resizing, the ThoughtProject behind it is
 * handled the same way, and the section title is set to the age of the new end date.
 * Double-clicking a task event opens its editor, and zoomedIn pushes the chart back to zoom level
 * 3 when zooming in from below 3.
 */
package com.lormebex.ui.gantt;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.sections.ProjectFormPart;
import com.lormebex.ui.sections.TaskSection;
import com.lormebex.ui.sections.ThoughtPart;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.ganttchart.GanttComposite;
import org.eclipse.nebula.widgets.ganttchart.GanttEvent;
import org.eclipse.nebula.widgets.ganttchart.GanttEventListenerAdapter;
import org.eclipse.nebula.widgets.ganttchart.GanttPhase;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

/**
 * Listener which reacts to actions within the Gantt Chart.
 * 
 */
public class GanttEventListener extends GanttEventListenerAdapter {
	
	/**
	 * Chart whose zoom level zoomedIn corrects; it is left alone when null or disposed.
	 */
	private final GanttComposite ganttComposite;
	/**
	 * Section whose title shows the age of the project end date after a phase change; may be null.
	 */
	private final Section section;
	/**
	 * Project the chart belongs to; after a task change its own editor is not refreshed, only the
	 * other projects found for the task.
	 */
	private final ThoughtProject project;
	
	public GanttEventListener(GanttComposite ganttComposite, Section section, ThoughtProject project) {
		this.ganttComposite = ganttComposite;
		this.section = section;
		this.project = project;
	}
	
	public void eventDoubleClicked(GanttEvent event, MouseEvent me) {
		
		// Only events carrying a ThoughtTask open an editor; null events and other data are
		// ignored. A data error opens an error dialog that also logs the exception.
		if (event != null && event.getData() instanceof ThoughtTask) {		
			ThoughtTask task = (ThoughtTask) event.getData();
			if (task != null) {
				try {
					UiHelper.openThoughtEditorAsync(task);
				} catch (ThoughtDataException ex) {
					ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with task thought!", ex, true); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}
	
	@Override
	public void eventsMoveFinished(List gEvents, MouseEvent e) {
		// Every event in the list is saved separately, so a drag of several events updates each
		// task.
		updateTaskDates(gEvents);
	}
	
	@Override
	public void eventsResizeFinished(List gEvents, MouseEvent e) {
		updateTaskDates(gEvents);
	}
	
	@Override
	public void phaseMoveFinished(GanttPhase ganttPhase, MouseEvent e) {
		if (ganttPhase == null) return;
		// Saves the moved phase's dates to its project; the phase title is not recomputed here,
		// only the section text below.
		updateProjectDates(ganttPhase);
		
		if (section != null && !section.isDisposed()) {
			section.setText(UiHelper.describeDateAge(ganttPhase.getEndDate().getTime()));
		}
	}
	
	@Override
	public void phaseResized(GanttPhase ganttPhase, MouseEvent e) {
		// Update phase title during resizing, without persisting the dates yet
		Duration durationPlanned = new Duration(ganttPhase.getStartDate().getTimeInMillis(), ganttPhase.getEndDate().getTimeInMillis());
		// The title shows the planned length, for example a phase spanning ten days gives a
		// Duration of 864000000 ms, which formatAgeInDays turns into the text bound into
		// GanttChartSection_7.
		ganttPhase.setTitle(NLS.bind(Messages.GanttChartSection_7, DateFormatUtils.formatAgeInDays(durationPlanned.getMillis())));
	}
	
	@Override
	public void phaseResizeFinished(GanttPhase ganttPhase, MouseEvent e) {
		if (ganttPhase == null) return;
		// Dates are saved first, then the title is rebuilt from the final dates in the same way as
		// in phaseResized.
		updateProjectDates(ganttPhase);
		// Update phase title with updated duration after resizing
		Duration durationPlanned = new Duration(ganttPhase.getStartDate().getTimeInMillis(), ganttPhase.getEndDate().getTimeInMillis());
		ganttPhase.setTitle(NLS.bind(Messages.GanttChartSection_7, DateFormatUtils.formatAgeInDays(durationPlanned.getMillis())));
		
		if (section != null && !section.isDisposed()) {
			section.setText(UiHelper.describeDateAge(ganttPhase.getEndDate().getTime()));
		}
	}	
	
	private void updateProjectDates(GanttPhase ganttPhase) {
		
		if (ganttPhase == null) return;
	
		// Phases whose data is not a ThoughtProject are left untouched, and a phase missing either
		// date is not saved, so the model never gets half a range.
		if (ganttPhase.getData() instanceof ThoughtProject) {		
			
			Timestamp startDate = getPhaseStart(ganttPhase);
			Timestamp endDate = getPhaseEnd(ganttPhase);
			
			if (startDate != null && endDate != null) {
				
				ThoughtProject projectThought = (ThoughtProject) ganttPhase.getData();
				if (projectThought != null) {
				
					try {
						
						// Synch gantt chart and main part of editor
						projectThought.setStartDate(startDate);
						projectThought.setEndDate(endDate);											
						// If save throws, the editor below is not updated and the error is only
						// logged, so the chart keeps showing dates that were not stored.
						DaoProvider.getInstance().save(projectThought, true);
						
						// Also update project editor section
						final ThoughtEditors editor = EditorUtils.getEditorForThought(projectThought.getId());
						if (editor != null) {				
							final ThoughtPart body = editor.getEditorPage();
							// Only a ProjectFormPart page gets the new dates; editor pages of
							// other types keep theirs.
							if (body instanceof ProjectFormPart) {
								final ProjectFormPart projectBody = (ProjectFormPart) body;
								projectBody.setStartDate(startDate);
								projectBody.setEndDate(endDate);					
							}
						}
						
					} catch (ThoughtDataException ex) {
						LogHelper.logError("Can't update project thought!", ex); //$NON-NLS-1$
					}
				}
			}
		}	
	}

	private void updateTaskDates(List gEvents) {
		
		if (gEvents == null) return;
		
		// The raw list may hold other objects; only GanttEvents carrying a ThoughtTask are
		// handled, each in its own try, so a failing save is logged and the loop goes on to the
		// next event.
		for (final Object gEventObj : gEvents) {
			if (gEventObj instanceof GanttEvent) {
				final GanttEvent gEvent = (GanttEvent) gEventObj;
				if (gEvent.getData() instanceof ThoughtTask) {
					final ThoughtTask taskThought = (ThoughtTask) gEvent.getData();
					if (taskThought != null) {
						
						try {
							
							// Revised dates win over planned ones; see getEventStart and
							// getEventEnd.
							final Timestamp startDate = getEventStart(gEvent);
							final Timestamp endDate = getEventEnd(gEvent);
							
							if (startDate != null && endDate != null) {
								final ThoughtPart p;
								
								// Synch gantt chart and editor
								taskThought.setStartDate(startDate);
								taskThought.setEndDate(endDate);											
								// The model is changed and saved before any editor is touched, so
								// an open TaskSection only gets dates that were stored.
								DaoProvider.getInstance().save(taskThought, true);								
								
								final ThoughtEditors editor = EditorUtils.getEditorForThought(taskThought.getId());
								if (editor != null) {				
									p = editor.getEditorPage();
									if (p instanceof TaskSection) {
										final TaskSection part = (TaskSection) p;
										part.setEndTimestamp(endDate);
										part.setStartTimestamp(startDate);					
									}
								}
								
								// Check from within thought what the relevant project thought is
								final List<ThoughtProject> projectThoughts = new ArrayList<ThoughtProject>();
								// Fills projectThoughts with the projects ThoughtViewSync finds
								// for this task.
								ThoughtViewSync.collectProjects(projectThoughts, taskThought);
								
								// Update possible other project thought editor sections
								for (final ThoughtProject pThought : projectThoughts) {
									// The chart's own project is skipped; every other open project
									// editor that has a project page is refreshed to show the new
									// task dates.
									if (pThought.getId() != this.project.getId()) {
										final ThoughtEditors pEd = EditorUtils.getEditorForThought(pThought.getId());
										if (pEd != null && pEd.getProjectPage() != null) {
											pEd.getProjectPage().refresh();
					}}	}	}
				            
							
						} catch (ThoughtDataException ex) {
							LogHelper.logError("Can't update task thought!", ex); //$NON-NLS-1$
							
						}
		}	}	}	}	}
	
	/**
	 * Returns the revised start if set, else the planned start, else null; an event with both set
	 * yields the revised one. The Calendar's millis become a Timestamp.
	 */
	private Timestamp getEventStart(GanttEvent gEvent) {
		
		Timestamp startDate = null;
		if (gEvent != null) {
			
			if (gEvent.getRevisedStart() != null) {
				startDate = new Timestamp(gEvent.getRevisedStart().getTimeInMillis());
			} else {
				if (gEvent.getStartDate() != null) {
					startDate = new Timestamp(gEvent.getStartDate().getTimeInMillis());
				}
			}			
		}
		return startDate;
	}

	/**
	 * Same choice as getEventStart, applied to the end: revised end first, planned end second,
	 * null when neither exists.
	 */
	private Timestamp getEventEnd(GanttEvent gEvent) {
		
		Timestamp endDate = null;
		if (gEvent != null) {
			
			if (gEvent.getRevisedEnd() != null) {				
				endDate = new Timestamp(gEvent.getRevisedEnd().getTimeInMillis());
			} else {
				if (gEvent.getEndDate() != null) {
					endDate = new Timestamp(gEvent.getEndDate().getTimeInMillis());
				}
		}	}	
		return endDate;
	}	
	
	/**
	 * Phases are read without revised dates, so only the start is converted; null when the phase
	 * or its start is missing.
	 */
	private Timestamp getPhaseStart(GanttPhase ganttPhase) {
	
		Timestamp phaseDate = null;
		if (ganttPhase != null && ganttPhase.getStartDate() != null) {
			phaseDate = new Timestamp(ganttPhase.getStartDate().getTimeInMillis());
		}
		return phaseDate;
	}
	
	/**
	 * Mirror of getPhaseStart for the end date.
	 */
	private Timestamp getPhaseEnd(GanttPhase ganttPhase) {
	
		Timestamp phaseDate = null;
		if (ganttPhase != null && ganttPhase.getEndDate() != null) {
			phaseDate = new Timestamp(ganttPhase.getEndDate().getTimeInMillis());
		}
		return phaseDate;
	}	
	
	/**
	 * Acts on the level before zooming: from level 2 the chart is reset to 3, while from 3 or
	 * above it keeps whatever level it zoomed to.
	 */
	public void zoomedIn(int previousZoomLevel) {
		
		// Prevent zoom levels more precise than level 3
		if (previousZoomLevel < 3) {
			if (ganttComposite != null && !ganttComposite.isDisposed()) {
			    ganttComposite.setZoomLevel(3);
			}
		}
	}
}
