/*
 * Toggles the selected thought's membership in mobile sync after a confirmation dialog, for
 * licensed users only. The thought is loaded by id, and then one of three cases applies. A
 * syncable thought not yet in sync is offered for adding, a thought already in sync is offered for
 * removal, and any other thought only gets an explanatory dialog. After a confirmed change the
 * thought is saved, open editors are refreshed, and the navigator's list or mobile view is
 * updated.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.error.ErrorReporter;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.SyncConfirmDialog;
import com.lormebex.ui.dialog.sync.SyncDialogMessage;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.view.ThoughtListRefresher;
import com.lormebex.ui.save.DaoProvider;
import com.lormebex.ui.save.EditorRegistry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddToMobileSyncHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		//check license
		if(!LicenseChecker.isLicensed()) {
			//show pro sorry
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
			return null;
		}
		try {
			long selectedThoughtId = EditorRegistry.getSelectedThoughtId(event, false);
			Thought selectedThought = DaoProvider.getDao().getThought(selectedThoughtId);

			ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();

			ThoughtType type = ThoughtType.getThoughtType(selectedThought.getType());
			ThoughtState state = ThoughtState.getThoughtState(selectedThought.getState());

			// Syncable means type THOUGHT, and in sync means state MOBILE. A THOUGHT in any state
			// other than MOBILE takes this branch, while a MOBILE thought goes to the removal
			// branch even if its type is not THOUGHT.
			if(isSyncable(selectedThought)
					&& !isInSync(selectedThought)) {
				SyncConfirmDialog confirmDialog = new SyncConfirmDialog(
						HandlerUtil.getActiveShell(event), 
						selectedThought.getTitle(), 
						type, 
						state, 
						SyncDialogMessage.ADD_THOUGHT_TO_SYNC, 
						150
					);
				int confirmSync = confirmDialog.open();
				if(confirmSync == Dialog.OK) {
					selectedThought.setState(ThoughtState.MOBILE.getValue());
					DaoProvider.getDao().updateThought(selectedThought, false);
					
					// refresh open editors and the thought list
					EditorRegistry.refreshEditors(selectedThought);
					ThoughtListRefresher listRefresher = navigator.getThoughtListRefresher();
					// Without a list refresher the navigator's thoughts are refreshed instead, so
					// one of the two refresh paths always runs after adding.
					if(listRefresher == null) {
						Activator.getDefault().getThoughtsNavigator().refreshThoughts();
					}else {
						listRefresher.refresh();
					}
				} 
			} else if(isInSync(selectedThought)) {
				SyncConfirmDialog confirmDialog = new SyncConfirmDialog(
						HandlerUtil.getActiveShell(event), 
						selectedThought.getTitle(), 
						type, 
						state, 
						SyncDialogMessage.REMOVE_THOUGHT_FROM_SYNC, 
						150
					);
				int removeSync = confirmDialog.open();
				if(removeSync == Dialog.OK) {
					// Removal resets the sync fields: the state goes back to VISIBLE, the last
					// sync date is cleared, and the mobile id becomes the text of
					// Thought.NO_PARENT_ID.
					selectedThought.setState(ThoughtState.VISIBLE.getValue());
					selectedThought.setLastSyncDate(null);
					selectedThought.setMobileThoughtId(String.valueOf(Thought.NO_PARENT_ID));
					DaoProvider.getDao().updateThought(selectedThought, false);
					
					// refresh open editors
					EditorRegistry.refreshEditors(selectedThought);
					
					// remove "mobile" view if there are no thoughts left for sync
					if(DaoProvider.getDao().countByState(ThoughtState.MOBILE) == 0) {
						// The count is taken after the update above, so when this was the last
						// MOBILE thought the mobile view is hidden; with others left, the list is
						// refreshed instead.
						navigator.hideMobileView();
					} else { //refresh list
						navigator.getThoughtListRefresher().refresh();
					}					
				}
			} else if(!isSyncable(selectedThought)) {
				// Reached only by a thought that is neither syncable nor in sync, so the dialog
				// just explains that no sync is possible and its result is ignored.
				new SyncConfirmDialog(
						HandlerUtil.getActiveShell(event), 
						selectedThought.getTitle(), 
						type, 
						state, 
						SyncDialogMessage.NO_SYNC_POSSIBLE, 
						130
					)
				.open();
			}
		} catch (ThoughtDataException e) {
			ErrorReporter.report("DB Error", "Can't duplicate thought!", e, true);
			// The error is both reported to the user and rethrown as an ExecutionException, so the
			// command framework also sees the failure.
			throw new ExecutionException("DB Error", e);
		}
		return null;
	}

	/**
	 * Returns <code>true</code> if thought can be added to mobile sync
	 * @param thought
	 * 			Thought in question
	 */
	private boolean isSyncable(Thought thought) {
		// A null thought, or any type other than THOUGHT, gives false.
		boolean syncable = false;
		if(thought != null && thought.getType() == ThoughtType.THOUGHT.getValue()) {
			syncable = true;
		}
		return syncable;
	}

	/**
	 * Returns <code>true</code> if thought is part of mobile sync
	 * @param thought
	 * 			Tested {@link Thought}
	 */
	private boolean isInSync(Thought thought) {
		// A null thought, or any state other than MOBILE, gives false.
		boolean inSync = false;
		if(thought != null && thought.getState() == ThoughtState.MOBILE.getValue()) {
			inSync = true;
		}
		return inSync;
	}
}
