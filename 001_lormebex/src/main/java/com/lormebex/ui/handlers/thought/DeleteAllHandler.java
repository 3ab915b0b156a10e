/*
 * Permanently removes every thought in the TRASH state after the user confirms. It loads the
 * trashed thoughts to show their count in a confirmation dialog. On OK it closes each one's
 * editors, refreshes the navigator, and then has both the thought DAO and the details DAO delete
 * their trash.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.DeleteAllConfirmDialog;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

/**
 * The DeleteAllHandler class shows confirmation dialog and removes all
 * trash thought elements from DB.
 * 
 *
 */
public class DeleteAllHandler extends AbstractHandler {
	
	/**
	 * Command id string for this handler, public so other code can refer to the command.
	 */
	public static final String deleteAllCommandId = "com.lormebex.ui.commands.deleteAllCommand"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		List<Thought> trashThoughts = null;
		int trashCount = 0;
		
		Thought deleteThought = null;
				
		try {
			trashThoughts = DaoProvider.getThoughtDao().getThoughts(ThoughtState.TRASH);			
			// A null or empty trash list shows no dialog and changes nothing.
			if (trashThoughts != null && trashThoughts.size() > 0) {
				trashCount = trashThoughts.size();			
				DeleteAllConfirmDialog deleteConfirmDialog = new DeleteAllConfirmDialog(UiHelper.getShell(), trashCount);
				if (deleteConfirmDialog.open() == Window.OK) {
					
					for (Thought currentThought : trashThoughts) {							
						deleteThought = currentThought;
						
						// Each trashed thought's editors are closed first, so no editor still
						// refers to a thought whose rows are deleted next.
						ThoughtViewSync.closeEditors(event, deleteThought.getId(), false, false);
					}
					
					// refresh navigator tree
					Activator.getDefault().getThoughtsNavigator().refreshView();

					// delete all DB elements
					DaoProvider.getThoughtDao().deleteTrash();
					// Details trash is deleted after the thought trash; if the first delete
					// throws, this one is not reached.
					DaoProvider.getDetailsDao().deleteTrash();
				}
			}
		} catch (ThoughtDataException tde) {
			ErrorDialogs.logError("DB Error", "Can't delete all trash thoughts!", tde, true); //$NON-NLS-1$ //$NON-NLS-2$
			// After the error is logged and shown, it is rethrown as an ExecutionException, so the
			// command framework sees the failure.
			throw new ExecutionException("DB Error", tde); //$NON-NLS-1$
		}			


		return null;
	}

}
