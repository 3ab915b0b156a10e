package com.lormebex.ui.save;

import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.sections.ReminderFormPart;
import com.lormebex.ui.section.ProjectDetailsPanel;
import com.lormebex.ui.section.ProjectEstimationPanel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.graphics.Image;
import org.joda.time.Duration;

/**
 * Persists thoughts and updates the UI afterwards. Some are helper methods
 * for updating the UI.
 * 
 */
public final class ThoughtSaver {

	private ThoughtSaver() {
	}
	
	/**
	 * Saves the thought of the given editor input if its editors are dirty.
	 * 
	 * @param event
	 *            ExecutionEvent
	 * @param editorInput
	 *            ThoughtEditorInput
	 * @throws ExecutionException
	 *             If the thought can't be stored.
	 */
	public static void saveThought(final ExecutionEvent event,
			final ThoughtEditorInput editorInput) throws ExecutionException {

		if (editorInput == null) {
			LogHelper.logError("Can't save thought, input is null!", new Exception());
			return;
		}

		try {

			final long id = editorInput.getThoughtId();
			final ThoughtEditors editors = ThoughtViewSync.getEditors(id);
			final Thought t = DaoProvider.getThoughtDao().getThought(id);

			if (editors != null && editors.isDirty() && t != null
					&& editorInput.getRichTextEditor() != null) {
				// remember states before
				int lastPriority = getThoughtPriority(t);
				int lastState = getThoughtState(t);

				// save details
				saveEventFields(editors, t);
				saveProjectFields(editors, t);
				saveTaskFields(editors, t);

				final LayerManager layerManager = editorInput.getRichTextEditor().getLayerManager();
				t.setContent(layerManager.getSerializedString());
				t.setRawContent(getEditorText(editorInput));

				// save to database + remove dirty flag
				DaoProvider.getThoughtDao().updateThought(t, true);
				editors.setDirty(false);
				com.lormebex.ui.handlers.thought.ThoughtDirtyTracker.getInstance()
						.updateDirtyState(false, id);
				ThoughtViewSync.storeLayerManager(layerManager, id);

				ThoughtViewSync.refreshViews();

				// update ui
				updateNavigatorAndEditors(t, editors, lastPriority, lastState);
				refreshProjectChart(t);
			} else {
				// log unable to save thought
				if (event != null) {
					if (t == null) {
						ThoughtViewSync.closeEditor(event, editorInput.getThoughtId(), false,
								false);

						ErrorDialogs.showWarning("Saving Warning",
								"Thought not found in database!", "");
					}
				}
			}
		} catch (ThoughtDataException e) {
			ErrorDialogs.showError("DB Error",
					"Can't save thought!", e, true);
			throw new ExecutionException("DB Error", e);
		}
	}

	/**
	 * A thought can either have a state (Task) or a state (Project). This
	 * method will return the currently set state for saving the previous state.
	 * 
	 * @param t
	 *            Thought
	 * @return int The state as int or -1.
	 */
	private static int getThoughtState(Thought t) {
		int result = -1;
		if (t instanceof ThoughtProject) {
			result = ((ThoughtProject) t).getProjectState();
		} else if (t instanceof ThoughtTask) {
			result = ((ThoughtTask) t).getTaskState();
		}
		return result;
	}

	/**
	 * A thought can either have a priority (Task) or a priority (Project). This
	 * method will return the currently set priority for saving the previous
	 * priority.
	 * 
	 * @param t
	 *            Thought
	 * @return int The priority as int or -1.
	 */
	private static int getThoughtPriority(Thought t) {
		int result = -1;
		if (t instanceof ThoughtProject) {
			result = ((ThoughtProject) t).getProjectPriority();
		} else if (t instanceof ThoughtTask) {
			result = ((ThoughtTask) t).getTaskPriority();
		}
		return result;
	}

	/**
	 * Refreshes the project charts related to the given task or project.
	 * 
	 * @param t
	 *            Thought
	 */
	public static void refreshProjectChart(Thought t) {
		// update project chart
		if (t instanceof ThoughtTask || t instanceof ThoughtProject) {
			try {
				ArrayList projects = new ArrayList();
				ThoughtViewSync.collectOpenProjects(projects, t);
				refreshProjectCharts(projects);
			} catch (ThoughtDataException e) {
				LogHelper.logError(
						"Can't retrieve all editors to update the project chart.",
						e);
			}
		}
	}

	/**
	 * Refreshes all project charts of given projects.
	 * 
	 * @param openProjects
	 *            List<ThoughtProject>
	 */
	public static void refreshProjectCharts(List openProjects) {
		// update project chart
		if (openProjects == null)
			return;

		ThoughtEditors projectEditor;
		try {
			for (Iterator iterator = openProjects.iterator(); iterator
					.hasNext();) {
				ThoughtProject project = (ThoughtProject) iterator.next();
				projectEditor = ThoughtViewSync.findEditors(project.getId());
				if (projectEditor != null && projectEditor.getProjectChart() != null) {
					projectEditor.getProjectChart().refresh();
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve all editors to update the project chart.",
					e);
		}
	}

	/**
	 * Helper method for saving. When saving a thought, this method checks which
	 * UI elements need a refresh due to changes in State or Priority.
	 * 
	 * @param t
	 *            Thought
	 * @param editors
	 *            ThoughtEditors
	 * @param lastPriority
	 *            int The priority which a thought had before being changed.
	 * @param lastState
	 *            int The state which a thought had before being changed.
	 */
	public static void updateNavigatorAndEditors(Thought t,
			ThoughtEditors editors, int lastPriority, int lastState) {
		if (t instanceof ThoughtTask || t instanceof ThoughtProject) {
			int priority = getThoughtPriority(t);
			int state = getThoughtState(t);

			if (priority != lastPriority || state != lastState) {
				Image icon = UiHelper.getThoughtIcon(t);

				// update navigator
				ThoughtsNavigator navigator = Activator.getDefault()
						.getThoughtsNavigator();
				if (navigator != null) {
					navigator.getAllViewer().refresh();
				}

				// update editors
				if (editors != null) {
					editors.setImage(icon);

					ThoughtPart detailsEditor = editors.getDetailsEditor();
					if (detailsEditor != null) {
						detailsEditor.setImage(icon);
					}

					ThoughtPart priorityEditor = editors.getPriorityEditor();
					if (priorityEditor != null) {
						priorityEditor.setImage(icon);
					}

					ThoughtPart stateEditor = editors.getStateEditor();
					if (stateEditor != null) {
						stateEditor.setImage(icon);
					}
				}
			}
		}
	}

	/**
	 * Returns the editors "plain" text.
	 * 
	 * @param editorInput
	 *            ThoughtEditorInput
	 * @return String
	 */
	private static String getEditorText(ThoughtEditorInput editorInput) {
		String plainText = "";
		if (editorInput != null && editorInput.getTextWidget() != null) {
			plainText = editorInput.getTextWidget().getText();
		}
		return plainText;
	}

	/**
	 * Saves fields which belong to a task.
	 * 
	 * @param editors
	 *            ThoughtEditors
	 * @param t
	 *            Thought The thought which needs saving.
	 */
	private static void saveTaskFields(ThoughtEditors editors, Thought t) {

		// save task
		if (t instanceof ThoughtTask && editors != null
				&& editors.getDetailsEditor() instanceof ProjectEstimationPanel) {
			ProjectEstimationPanel detailsEditor = (ProjectEstimationPanel) editors
					.getDetailsEditor();
			ThoughtTask task = (ThoughtTask) t;

			// update time durations in closed/inProgress/Open
			ProjectState newState = ProjectState.getProjectState(task
					.getTaskState());
			if (newState != detailsEditor.getState()) {
				// add current duration to last state
				Timestamp lastStateChange = task.getLastStateChange();
				Duration d = new Duration(lastStateChange.getTime(),
						(new Date()).getTime());

				if (newState == ProjectState.CLOSED) {
					task.setDurationInClosed(task.getDurationInClosed()
							+ d.getMillis());
				} else if (newState == ProjectState.OPEN) {
					task.setDurationInOpen(task.getDurationInOpen()
							+ d.getMillis());
				} else if (newState == ProjectState.IN_PROGRESS) {
					task.setDurationInProgress(task.getDurationInProgress()
							+ d.getMillis());
				}

				// set time of last state change
				task.setLastStateChange(new Timestamp(new java.util.Date()
						.getTime()));
			}

			// set data from ui to thought
			task.setEndDate(detailsEditor.getEndDate());
			task.setStartDate(detailsEditor.getStartDate());
			task.setTaskCategory(detailsEditor.getCategory().getValue());
			task.setTaskState(detailsEditor.getState().getValue());
			task.setTaskPriority(detailsEditor.getPriority().getValue());
			task.setEstimationType(detailsEditor.getEstimationType());
			task.setEstimationValue(detailsEditor.getEstimate());
		}
	}

	/**
	 * Saves fields which belong to a project.
	 * 
	 * @param editors
	 *            ThoughtEditors
	 * @param t
	 *            Thought The thought which needs saving.
	 */
	private static void saveProjectFields(ThoughtEditors editors, Thought t) {
		// save project
		if (t instanceof ThoughtProject && editors != null
				&& editors.getDetailsEditor() instanceof ProjectDetailsPanel) {
			ProjectDetailsPanel detailsEditor = (ProjectDetailsPanel) editors
					.getDetailsEditor();
			ThoughtProject project = (ThoughtProject) t;

			// update time durations in closed/inProgress/Open
			ProjectState newState = ProjectState.getProjectState(project
					.getProjectState());
			if (newState != detailsEditor.getState()) {
				// add current duration to last state
				Timestamp lastStateChange = project.getLastStateChange();
				Duration d = new Duration(lastStateChange.getTime(),
						(new Date()).getTime());

				if (newState == ProjectState.CLOSED) {
					project.setDurationInClosed(project.getDurationInClosed()
							+ d.getMillis());
				} else if (newState == ProjectState.OPEN) {
					project.setDurationInOpen(project.getDurationInOpen()
							+ d.getMillis());
				} else if (newState == ProjectState.IN_PROGRESS) {
					project.setDurationInProgress(project
							.getDurationInProgress() + d.getMillis());
				}

				// set time of last state change
				project.setLastStateChange(new Timestamp(new java.util.Date()
						.getTime()));
			}

			project.setEndDate(detailsEditor.getEndDate());
			project.setStartDate(detailsEditor.getStartDate());
			project.setProjectCategory(detailsEditor.getCategory().getValue());
			project.setProjectState(detailsEditor.getState().getValue());
			project.setProjectPriority(detailsEditor.getPriority().getValue());
		}
	}

	/**
	 * Saves fields which belong to a event.
	 * 
	 * @param editors
	 *            ThoughtEditors
	 * @param t
	 *            Thought The thought which needs saving.
	 */
	private static void saveEventFields(ThoughtEditors editors, Thought t) {
		// save event
		if (t instanceof ThoughtEvent && editors != null
				&& editors.getDetailsEditor() instanceof ReminderFormPart) {
			ReminderFormPart detailsEditor = (ReminderFormPart) editors.getDetailsEditor();
			ThoughtEvent event = (ThoughtEvent) t;
			event.setEndDate(detailsEditor.getEndDate());
			event.setStartDate(detailsEditor.getStartDate());
			event.setLocation(detailsEditor.getLocation());
		}
	}
}
