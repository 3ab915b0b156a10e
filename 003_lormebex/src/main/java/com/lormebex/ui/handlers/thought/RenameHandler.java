/*
 * Renames the selected thought from an Eclipse command. It loads the thought by the selected id,
 * asks for a new title in a dialog, and on OK hands the name to applyRename. That method sets the
 * title on the model and on any open editor and its input, then saves and refreshes views;
 * database errors are shown in a logged error dialog.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.dialog.RenameDialog;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameHandler extends AbstractHandler {

	public static String renameCommandId 
	= "com.lormebex.ui.commands.renameCommand"; //$NON-NLS-1$


	@Override
	public Object execute(ExecutionEvent event) {
		try {
			long selected = ThoughtViewSync.getSelectedThoughtId( event, true );
			Thought thought = DaoProvider.getThoughtDao().findThought( selected );
			// If no thought is found for the id, the command does nothing.
			if ( thought != null ) {
				RenameDialog dialog = 
					new RenameDialog( HandlerUtil.getActiveShell( event ), thought.getTitle() );
				int opened = dialog.open();
				
				// Cancelling the dialog leaves the thought and editors untouched.
				if ( opened == Window.OK ) {
					applyRename( dialog.getEnteredName(), thought,
							ThoughtViewSync.findThoughtEditors( thought.getId() ) );
				}
			}
		} catch( ThoughtDataException e ) {
			ErrorDialogs.showErrorWithLog(
					"DB Error", //$NON-NLS-1$
					"Can't rename thought!", //$NON-NLS-1$
					e,
					true );
		}
		return null;
	}

	public void applyRename( String enteredName, Thought thought, ThoughtEditors editors ) {
		// A null or empty name is ignored, so a thought never gets a blank title.
		if ( enteredName != null && enteredName.length() > 0 ) {
			boolean unsaved = editors != null && editors.isDirty();
			thought.setTitle( enteredName );
			if ( editors != null ) {
				ThoughtRichTextViewer content = editors.getCurrentThought();
				ThoughtEditorInput input = ThoughtViewSync.toThoughtEditorInput( editors.getEditorInput() );
				content.setTitle( enteredName );
				input.setTitle( enteredName );
				editors.refreshPartName();
			}
			DaoProvider.getThoughtDao().save( thought, true );
			ThoughtDirtyTracker.getInstance().notifyChanged( unsaved, thought.getId() );
			if ( editors != null ) {
				editors.setDirty( unsaved );
			}
			ThoughtViewSync.updateThoughtTitle( thought );
		}
	}

}
