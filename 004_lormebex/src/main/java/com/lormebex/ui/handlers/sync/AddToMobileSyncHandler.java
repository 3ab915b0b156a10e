/*
 * Moves one selected thought into or out of mobile sync after the user confirms, only for a
 * licensed installation. The selected id is loaded through the thought DAO, then one of three
 * branches runs: a THOUGHT-type item not yet in MOBILE state can be added, any item in MOBILE
 * state can be removed whatever its type, and everything else only gets an informational dialog.
 * Each confirmed change is written through the DAO, passed to LinkStore, and reflected by showing,
 * reloading or hiding the mobile viewer.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.Activator;
import com.lormebex.license.LicenseChecker;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.dialogs.sync.SyncDialogMessage;
import com.lormebex.ui.dialogs.LicenseRequiredDialog;
import com.lormebex.ui.dialogs.ThoughtSyncDialog;
import com.lormebex.ui.util.LinkStore;
import com.lormebex.ui.util.DaoFactory;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.dnd.MobileThoughtViewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddToMobileSyncHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (! LicenseChecker.isLicensed())
		{
			new LicenseRequiredDialog(HandlerUtil.getActiveShell(event)).open();
			return null;
		}
		
		try {
			long thoughtId = LinkStore.getSelectedThoughtId(event, false);
			Thought thought = DaoFactory.getThoughtDao().getThought(thoughtId);
			ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
			
			// These enum values only label the dialogs; the branch decisions below compare the raw
			// numeric type and state.
			ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
			ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
			ThoughtSyncDialog dialog;
			int result;
			
			if (isSyncable(thought) && ! isInMobileSync(thought))
			{
				dialog = new ThoughtSyncDialog(HandlerUtil.getActiveShell(event), thought.getTitle(), thoughtType, thoughtState, 
						SyncDialogMessage.ADD_THOUGHT_TO_SYNC, 150);
				result = dialog.open();
				
				// 0 means the user confirmed the dialog
				if (result == 0)
				{
					// The new state is persisted first, then the same object is handed to
					// LinkStore so it holds the updated state.
					thought.setState(ThoughtState.MOBILE.getValue());
					DaoFactory.getThoughtDao().updateThought(thought, false);
					
					LinkStore.updateThought(thought);
					
					// the mobile viewer is not shown yet when no thought was synced before
					MobileThoughtViewer mobileViewer = nav.getMobileViewerController();
					if (mobileViewer == null)
					{
						Activator.getDefault().getThoughtsNavigator().showMobileViewer();
					}
					else
					{
						mobileViewer.reload();
					}
				}
			}
			else if (isInMobileSync(thought))
			{
				dialog = new ThoughtSyncDialog(HandlerUtil.getActiveShell(event), thought.getTitle(), thoughtType, thoughtState, 
						SyncDialogMessage.REMOVE_THOUGHT_FROM_SYNC, 150);
				result = dialog.open();
				
				if (result == 0)
				{
					thought.setState(ThoughtState.VISIBLE.getValue());
					// Removal clears the sync bookkeeping: the last sync date is nulled and the
					// mobile id becomes the string form of Thought.NO_PARENT_ID.
					thought.setLastSyncDate(null);
					thought.setMobileThoughtId(String.valueOf(Thought.NO_PARENT_ID));
					
					// This update must precede the MOBILE count below, otherwise the thought just
					// removed would still be counted; if it was the only mobile thought, the count
					// is 0 and the viewer is hidden.
					DaoFactory.getThoughtDao().updateThought(thought, false);
					LinkStore.updateThought(thought);
					
					// hide the mobile viewer once no synced thought is left
					if (DaoFactory.getThoughtDao().countThoughts(ThoughtState.MOBILE) == 0)
					{
						nav.hideMobileViewer();
					}
					else
					{
						MobileThoughtViewer mobileViewer = nav.getMobileViewerController();
						// Other thoughts are still in MOBILE state here, so the viewer is reloaded
						// to drop this one.
						mobileViewer.reload();
					}
				}
			}
			else if (! isSyncable(thought))
			{
				dialog = new ThoughtSyncDialog(HandlerUtil.getActiveShell(event), thought.getTitle(), thoughtType, thoughtState, 
						SyncDialogMessage.NO_SYNC_POSSIBLE, 130);
				// The result is ignored because this dialog only informs; nothing is changed.
				dialog.open();
			}
		} catch (ThoughtDataException e1) {
			ErrorDialogs.showErrorWithLog("DB Error", "Can't duplicate thought!", e1, true);
			// Beyond the error dialog, the failure is rethrown so the command framework sees the
			// execution fail.
			throw new ExecutionException("DB Error", e1);
		}
		return null;
	}

	
	/**
	 * Only the THOUGHT type qualifies; a null thought yields false.
	 */
	private boolean isSyncable(Thought thought)
	{
		boolean isMobile = false;
		
		if (thought != null && thought.getType() == ThoughtType.THOUGHT.getValue())
		{
			isMobile = true;
		}
		
		return isMobile;
	}
	
	/**
	 * True only for a non-null thought whose state equals MOBILE.
	 */
	private boolean isInMobileSync(Thought thought)
	{
		boolean isMobile = false;
		
		if (thought != null && thought.getState() == ThoughtState.MOBILE.getValue())
		{
			isMobile = true;
		}
		
		return isMobile;
	}
}
