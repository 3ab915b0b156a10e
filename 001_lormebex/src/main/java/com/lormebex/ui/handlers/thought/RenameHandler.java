/*
 * Renames the thought selected for the command. The code loads the thought, opens a dialog
 * prefilled with its title and, if the user confirms, applies the new name. The name goes to the
 * thought, any open editors, the stored record, the view and the tree item.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.log.ErrorLogger;
import com.lormebex.ui.dialog.RenameDialog;
import com.lormebex.ui.editor.ThoughtEditor;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.save.DaoProvider;
import com.lormebex.ui.save.EditorRegistry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for renaming a thought.
 */
public class RenameHandler extends AbstractHandler {

	public static String RENAME_COMMAND_ID = "com.lormebex.ui.commands.renameCommand"; //$NON-NLS-1$
	
	public Object execute(ExecutionEvent event) {
		
		try {
			long thoughtId = EditorRegistry.getSelectedThoughtId(event, true);
			Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
			// If no thought is found for the id, the handler does nothing.
			if (thought != null) {
				RenameDialog dialog = new RenameDialog(HandlerUtil.getActiveShell(event), thought.getTitle());
				if (dialog.open() == Window.OK) {
					renameThought(dialog.getNewName(), thought, EditorRegistry.findEditors(thought.getId()));
				}
			}
		} catch (ThoughtDataException e) {
			// Data errors from loading or storing the thought end up here.
			ErrorLogger.logError("DB Error", "Can't rename thought!", e, true);
		}
		
		return null;
	}
	
	/**
	 * Rename tought instance (fires update and store), verifying existence of editors.
	 * 
	 * @param newName new thought title
	 * @param thought thought element
	 * @param editors thought editors
	 */
	public void renameThought(String newName, Thought thought, ThoughtEditors editors) throws ThoughtDataException {
		// A null or empty name leaves everything unchanged.
		if (newName != null && newName.length() > 0) {
			// The dirty state is read before any change, so the editors' modified flag can be
			// restored to this value after the store.
			boolean unsaved = editors != null && editors.isDirty();
			thought.setTitle(newName);
			if (editors != null) {
				ThoughtEditor editor = editors.getThoughtEditor();
				// The editor input is looked up by the editor's own thought id.
				ThoughtEditorInput input = EditorRegistry.findEditorInput(editor.getThoughtId());
				editor.updatePartName(newName);
				input.setName(newName);
				editors.refreshTitle();
			}
			DaoProvider.getThoughtDao().updateThought(thought, true);
			ThoughtCommandHandler.getInstance().refreshView(unsaved, thought.getId());
			if (editors != null) {
				editors.setModified(unsaved);
			}
			EditorRegistry.refreshTreeItem(thought);
		}
	}

	
}
