/*
 * Closes a project or task thought chosen from the command event, and optionally its open
 * sub-thoughts. execute loads the target and its sub-thoughts, counts the open tasks and open
 * projects among them, and asks the user, with a message built by buildCountMessage, whether to
 * close them too. closeThought then sets each chosen thought's state to CLOSED, saves it, and
 * updates any open editor and the project chart. The target is closed whatever the user answers,
 * and the navigator trees are refreshed last.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.save.ThoughtSaver;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.section.ProjectDetailsPanel;
import com.lormebex.ui.section.ProjectEstimationPanel;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * The CloseProjectHandler class closes selected project and its open
 * sub-thoughts.
 * 
 * Thought dependency:
 * 
 * - form active or selected editor to close thought and sub-thoughts.
 *
 */
public class CloseProjectHandler extends AbstractHandler {
	
	/**
	 * Dialog title and task-only messages, read once from Messages; buildCountMessage loads the
	 * remaining message keys each time it runs.
	 */
	private static final String confirmTitle = Messages.CloseProjectHandler_0;
	private static final String taskCountMessage = Messages.CloseProjectHandler_1;
	private static final String singleTaskMessage = Messages.CloseProjectHandler_2;
	
	@Override
	public Object execute(ExecutionEvent event) {

		try {
			// editor and thought to complete
			long objectId = ThoughtViewSync.getThoughtId(event, true);
			// The id comes from the active or selected editor or selection; the second argument to
			// getThoughtId is passed as true.
			Thought targetThought = DaoProvider.getThoughtDao().getThought(objectId);
			// Open tasks and open projects are counted separately so the confirmation text can
			// name each kind with its own singular or plural form.
			int openCount = 0;
			int projectOpenCount = 0;

			// The list is fetched once and used both for counting and for closing, so the items
			// closed are the same ones that were counted.
			List<Thought> subthougths = DaoProvider.getChildDao().getSubthoughts(targetThought.getId());
			for (Thought subthought : subthougths) {
				if (subthought instanceof ThoughtTask) {
					// A state counts as open when it is anything other than the integer value of
					// ProjectState.CLOSED.
					if (((ThoughtTask) subthought).getTaskState() != ProjectState.CLOSED.getValue()) {
						openCount++;
					}
				}
				
				if (subthought instanceof ThoughtProject) {
					if (((ThoughtProject) subthought).getProjectState() != ProjectState.CLOSED.getValue()) {
						projectOpenCount++;
					}
				}
			}

			// The question is asked only when at least one sub-thought is open; otherwise only the
			// target is closed.
			if (openCount + projectOpenCount > 0) {
				String message = buildCountMessage(openCount, projectOpenCount);
				
				// If the user declines, the sub-thoughts keep their states, but execution still
				// goes on to close the target below.
				if (MessageDialog.openQuestion(UiHelper.getShell(), confirmTitle, message)) {					
					for (Thought subthought : subthougths) {
						// isOpenThought applies the same open test as the counting loop, so
						// already-closed children are not saved again.
						if (isOpenThought(subthought)) {
							closeThought(subthought);
						}
					}
				}				
			}

			// The target is closed regardless of the dialog answer; if it is neither a task nor a
			// project, closeThought leaves it unchanged.
			closeThought(targetThought);

			// navigator refresh
			ThoughtsNavigator tn = Activator.getDefault().getThoughtsNavigator();
			// The trees are refreshed once, after every state change, rather than after each
			// closed thought.
			tn.getNavigatorTree().refresh();

			if (tn.hasSecondaryTree()) {
				tn.getSecondaryTree().refresh();
			}

		} catch (ThoughtDataException tde) {
			// A data error at any step stops the remaining closes and refreshes; the error is
			// shown to the user, and execute still returns null.
			ErrorDialogs.logError("DB Error", "Can't complete task thought!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return null;
	}	
	
	/**
	 * Returns true only for a task or a project whose state is not CLOSED; any other kind of
	 * thought counts as not open.
	 */
	private boolean isOpenThought(Thought thought) {
		boolean result = false;
		
		if (thought instanceof ThoughtTask) {
			if (((ThoughtTask) thought).getTaskState() != ProjectState.CLOSED.getValue()) {
				result = true;
			}
		}
		else if (thought instanceof ThoughtProject) {
			if (((ThoughtProject) thought).getProjectState() != ProjectState.CLOSED.getValue()) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Picks a message from whether each count is zero, one or more, then binds the counts as
	 * strings. For example, 3 open tasks and 1 open project selects CloseProjectHandler_5, bound
	 * with "1" and then "3".
	 */
	private String buildCountMessage(int openCount, int projectOpenCount) {
		String result = ""; //$NON-NLS-1$
		
		String taskProjectMessage = Messages.CloseProjectHandler_3;
		String singleProjectMessage = Messages.CloseProjectHandler_4;
		String oneProjectSingleMessage = Messages.CloseProjectHandler_5;
		String oneProjectMultiMessage = Messages.CloseProjectHandler_6;
		String multiProjectSingleMessage = Messages.CloseProjectHandler_7;
		String multiProjectMultiMessage = Messages.CloseProjectHandler_8;
		
		// open task/project count
		if (openCount > 0 && projectOpenCount == 0) {
			// The plural form is bound first and is replaced by the singular form when the count
			// is exactly 1.
			result = NLS.bind(taskCountMessage, String.valueOf(openCount));
			if (openCount == 1) {
				result = NLS.bind(singleTaskMessage, String.valueOf(openCount));
			}
		}
		else if (openCount == 0 && projectOpenCount > 0) {
			result = NLS.bind(taskProjectMessage, String.valueOf(projectOpenCount));
			if (projectOpenCount == 1) {
				result = NLS.bind(singleProjectMessage, String.valueOf(projectOpenCount));
			}
		}
		else if (openCount > 0 && projectOpenCount > 0) {
			// When both counts are positive, each one is either 1 or greater than 1, so these four
			// branches cover every combination.
			if (projectOpenCount == 1 && openCount > 1) {
				// one open project, multi open tasks
				result = NLS.bind(oneProjectSingleMessage, 
						String.valueOf(projectOpenCount), String.valueOf(openCount));
			}
			else if (projectOpenCount == 1 && openCount == 1) {
				// one open project, one open task
				result = NLS.bind(oneProjectMultiMessage, 
						String.valueOf(projectOpenCount), String.valueOf(openCount));
			}
			else if (projectOpenCount > 1 && openCount == 1) {
				// multi open projects, one open task
				result = NLS.bind(multiProjectSingleMessage, 
						String.valueOf(projectOpenCount), String.valueOf(openCount));
			}
			else if (projectOpenCount > 1 && openCount > 1) {
				// multi open projects, multi open tasks
				result = NLS.bind(multiProjectMultiMessage, 
						String.valueOf(projectOpenCount), String.valueOf(openCount));
			}
		}
		
		// The result is empty only when both counts are zero, a case execute never passes in.
		return result;
	}

	private void closeThought(Thought thought) throws ThoughtDataException {
		if (thought instanceof ThoughtTask) {
			ThoughtTask targetThought = (ThoughtTask) thought;
			// The old state and priority are read before the mutation, so
			// updateNavigatorAndEditors receives the values from before the change.
			int oldState = targetThought.getTaskState();
			int oldPriority = targetThought.getTaskPriority();

			targetThought.setTaskState(ProjectState.CLOSED.getValue());
			// The thought is saved before the editors and chart are refreshed, so those refreshes
			// follow the stored CLOSED state.
			DaoProvider.getThoughtDao().update(targetThought, true);

			// refresh editor form if open
			ThoughtEditors thoughtEditors = ThoughtViewSync.getEditors(targetThought.getId());
			// getEditors returns null when no editor is open for this thought; only the editor
			// refresh is then skipped.
			if (thoughtEditors != null) {
				ThoughtPart editor = thoughtEditors.getDetailsEditor();
				if (editor instanceof ProjectEstimationPanel) {
					((ProjectEstimationPanel) editor).setState(ProjectState.CLOSED);
				}

				ThoughtSaver.updateNavigatorAndEditors(targetThought, thoughtEditors, oldPriority, oldState);
			}

			// The chart is refreshed even when no editor is open.
			ThoughtSaver.refreshProjectChart(targetThought);
		}
		else if (thought instanceof ThoughtProject) {
			ThoughtProject targetThought = (ThoughtProject) thought;
			int oldState = targetThought.getProjectState();
			int oldPriority = targetThought.getProjectPriority();

			// Projects follow the same sequence as tasks, but their details editor is a
			// ProjectDetailsPanel instead of a ProjectEstimationPanel.
			targetThought.setProjectState(ProjectState.CLOSED.getValue());
			DaoProvider.getThoughtDao().update(targetThought, true);

			// refresh editor form if open
			ThoughtEditors thoughtEditors = ThoughtViewSync.getEditors(targetThought.getId());
			if (thoughtEditors != null) {
				ThoughtPart editor = thoughtEditors.getDetailsEditor();
				if (editor instanceof ProjectDetailsPanel) {
					((ProjectDetailsPanel) editor).setState(ProjectState.CLOSED);
				}

				ThoughtSaver.updateNavigatorAndEditors(targetThought, thoughtEditors, oldPriority, oldState);
			}

			ThoughtSaver.refreshProjectChart(targetThought);
		}
	}

}
