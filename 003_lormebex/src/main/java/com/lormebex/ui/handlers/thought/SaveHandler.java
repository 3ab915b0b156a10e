/*
 * Saves the thought shown in an editor and tells the workbench when saving becomes possible. Each
 * constructor registers an observer with the shared ThoughtChangeHandler, and
 * fireHandlerStateChanged prompts the framework to ask isEnabled again. isEnabled scans the open
 * editors for a dirty one. execute takes its input from the active editor when run as a command,
 * or from the editor set given at construction, and hands it to ThoughtSaver.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.ThoughtSaver;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * Saves the edited thoughts.
 * 
 */
public class SaveHandler extends AbstractHandler {

	/**
	 * Only the second constructor sets this; execute falls back to it when there is no command
	 * event.
	 */
	private ThoughtEditors thoughtEditors;

	public SaveHandler() {
		ThoughtChangeHandler.getInstance().addObserver(
		        new SaveHandlerStateObserver(this));
	}

	/**
	 * Registers an EditorSaveHandlerStateObserver rather than a SaveHandlerStateObserver, and
	 * keeps the editor set for event-less execution.
	 */
	public SaveHandler(ThoughtEditors thoughtEditors) {
		ThoughtChangeHandler.getInstance().addObserver(
		        new EditorSaveHandlerStateObserver(this));
		this.thoughtEditors = thoughtEditors;
	}

	/**
	 * The command has been executed, so extract the needed information
	 * from the application context.
	 */
	@Override
	public Object execute(final ExecutionEvent event) {

		// Stays null when there is no active editor or its input is of another type, and
		// ThoughtSaver.save then receives that null.
		ThoughtEditorInput thoughtInput = null;

		if (event != null) {
			// 1.) Get info from active editor
			IEditorPart activeEditor = UiHelper.getActiveEditor();
			if (activeEditor != null) {
				final IEditorInput editorInput = activeEditor.getEditorInput();
				if (editorInput instanceof ThoughtEditorInput) {
					thoughtInput = (ThoughtEditorInput) editorInput;
				}
			}
		} else if (thoughtEditors != null) {
			thoughtInput = (ThoughtEditorInput) thoughtEditors.getThoughtEditor().getThoughtInput();
		}

		// call the saver-action
		ThoughtSaver.save(event, thoughtInput);

		return null;
	}

	/**
	 * Enabled as soon as one open editor reports dirty. With no open editors, or when reading them
	 * fails, the handler stays disabled.
	 */
	public boolean isEnabled() {
		boolean result = false;

		try {
			final Map allOpenEditors = EditorUtils
			        .getOpenEditors();
			if (allOpenEditors != null && allOpenEditors.size() > 0) {
				final Iterator openEditors = allOpenEditors
				        .values().iterator();
				while (openEditors.hasNext()) {
					// Every value in the open-editor map is expected to be a ThoughtEditors.
					if (((ThoughtEditors) openEditors.next()).isDirty()) {
						result = true;
						break;
					}
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve all open editors!", e);
		}
		return result;
	}

	/**
	 * The event's enabledChanged flag is true and its handledChanged flag false, so listeners
	 * re-query isEnabled.
	 */
	final void fireHandlerStateChanged() {
		final HandlerEvent handlerEvent = new HandlerEvent(this, true, false);
		fireHandlerChanged(handlerEvent);
	}
}
