package com.lormebex.ui.helper;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.editor.ThoughtEditorInput;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * Task that opens a thought editor in the given workbench window.
 */
class EditorOpenTask implements Runnable {
	/** Workbench window. */
	private final IWorkbenchWindow window;
	/** Input thought. */
	private final Thought thought;

	/**
	 * Constructor for task.
	 *
	 * @param window
	 * @param thought
	 */
	EditorOpenTask(IWorkbenchWindow window, Thought thought) {
		this.window = window;
		this.thought = thought;
	}

	/**
	 * Execute the task, actually opening the editor.
	 */
	@Override
	public void run() {

		final IWorkbenchPage page = window.getActivePage();
		try {
			page.openEditor(
					new ThoughtEditorInput(thought.getTitle(), thought.getId(), ThoughtState.getThoughtState(thought.getState())),
					"com.lormebex.editor.ThoughtEditor", true);

		} catch (final PartInitException e) {
			ErrorDialogs.showErrorDialog(Messages.UiHelper_0,
					Messages.UiHelper_1, e, true);
		} catch (final ThoughtDataException e) {
			ErrorDialogs.showErrorDialog(Messages.UiHelper_2,
					Messages.UiHelper_3, e, true);
		}

	}

}
