/*
 * Closes a task thought chosen from the command event, and optionally its open sub-tasks. execute
 * counts the open task children, asks the user whether to close them using the CloseProjectHandler
 * message keys, closes each confirmed child through closeTask, and then closes the target. Finally
 * the navigator trees are refreshed. Sub-thoughts that are not tasks are never counted or closed.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.save.ThoughtSaver;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.section.ProjectEstimationPanel;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * The CloseTaskHandler class completes selected task thought and its open
 * sub-tasks.
 * 
 * Thought state dependency:
 * 
 * - from active/selected editor to complete thought and sub-thoughts.
 * 
 *
 */
public class CloseTaskHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {

		try {
			// editor and thought to complete
			long objectId = ThoughtViewSync.getThoughtId(event, true);
			// thought to complete
			Thought targetThought = DaoProvider.getThoughtDao().getThought(objectId);
			// Only sub-thoughts that pass isOpenTask are counted, so closed tasks and non-task
			// children leave the count at zero.
			int openCount = 0;

			List<Thought> subthougths = DaoProvider.getChildDao().getSubthoughts(targetThought.getId());
			for (Thought subthought : subthougths) {
				if (isOpenTask(subthought)) {
					openCount++;
				}
			}

			if (openCount > 0) {
				// Reuses CloseProjectHandler's title and message keys. A count of 1 replaces the
				// plural text with the singular form.
				String message = NLS.bind(Messages.CloseProjectHandler_1, String.valueOf(openCount));
				
				if (openCount == 1) {
					message = NLS.bind(Messages.CloseProjectHandler_2, String.valueOf(openCount));
				}
				
				// Declining leaves the sub-tasks open, but the target itself is still closed
				// afterwards.
				if (MessageDialog.openQuestion(UiHelper.getShell(), Messages.CloseProjectHandler_0, message)) {
					// loop sub-tasks
					for (Thought subthought : subthougths) {
						if (isOpenTask(subthought)) {
							closeTask(subthought);
						}
					}
				}
			}

			// target thought completed
			closeTask(targetThought);

			// navigator refresh
			ThoughtsNavigator tn = Activator.getDefault().getThoughtsNavigator();
			// The navigator trees are refreshed once, after all the state changes.
			tn.getNavigatorTree().refresh();

			if (tn.hasSecondaryTree()) {
				tn.getSecondaryTree().refresh();
			}

		} catch (ThoughtDataException tde) {
			// Any data error stops the remaining closes and refreshes. The error is shown, and the
			// handler still returns null.
			ErrorDialogs.logError("DB Error", "Can't complete task thought!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return null;
	}

	/**
	 * Returns true only for a ThoughtTask whose state differs from CLOSED's integer value.
	 */
	private boolean isOpenTask(Thought thought) {
		if (thought instanceof ThoughtTask) {
			if (((ThoughtTask) thought).getTaskState() != ProjectState.CLOSED.getValue()) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Any thought that is not a ThoughtTask is ignored, so a target of another kind stays
	 * unchanged even when its open sub-tasks were closed.
	 */
	private void closeTask(Thought thought) throws ThoughtDataException {
		if (thought instanceof ThoughtTask) {
			ThoughtTask targetThought = (ThoughtTask) thought;
			// The previous state and priority are captured before setTaskState, so
			// updateNavigatorAndEditors can compare them with the new values.
			int oldState = targetThought.getTaskState();
			int oldPriority = targetThought.getTaskPriority();

			targetThought.setTaskState(ProjectState.CLOSED.getValue());
			DaoProvider.getThoughtDao().update(targetThought, true);

			// refresh editor form if open
			ThoughtEditors thoughtEditors = ThoughtViewSync.getEditors(targetThought.getId());
			// Editor refresh happens only when an editor is open; the chart refresh below runs
			// either way.
			if (thoughtEditors != null) {
				ThoughtPart editor = thoughtEditors.getDetailsEditor();
				if (editor instanceof ProjectEstimationPanel) {
					((ProjectEstimationPanel) editor).setState(ProjectState.CLOSED);
				}

				ThoughtSaver.updateNavigatorAndEditors(targetThought, thoughtEditors, oldPriority, oldState);
			}

			ThoughtSaver.refreshProjectChart(targetThought);
		}
	}

}
