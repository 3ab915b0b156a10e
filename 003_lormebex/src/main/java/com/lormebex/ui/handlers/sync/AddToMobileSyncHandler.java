/*
 * Toggles whether the selected thought is marked for mobile sync, for licensed users only. The
 * selected id is loaded through the thought DAO, classified as a plain thought or not and as
 * already mobile or not, and a dialog with the matching SyncMessage is shown. On OK, adding sets
 * the state to MOBILE and shows or refreshes the mobile pane; removing sets it to VISIBLE, clears
 * the sync fields and hides the mobile pane once no mobile thoughts remain. Any other item only
 * gets an informational dialog.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.Activator;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.AddAndRemoveMobileSyncDialog;
import com.lormebex.ui.dialog.mobilesync.SyncMessage;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.viewers.MobileNavigatorViewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddToMobileSyncHandler extends AbstractHandler {
		
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		boolean isPRO = LicenseChecker.isLicensed();
		if (!isPRO)
		{
			Shell shell = HandlerUtil.getActiveShell(event);			
			SorryDialog dialogue = new SorryDialog(shell);
			dialogue.open();
			return null;
		}
		
		try
		{
			// The selection yields only an id; the full thought is then read through the DAO.
			long thoughtId = ThoughtViewSync.getSelectedThoughtId(event, false);
			Thought thought = DaoProvider.getThoughtDao().getThoughtById(thoughtId);	
			ThoughtsNavigator thoughNavigator = Activator.getDefault().getThoughtsNavigator();
			
			// Type and state are resolved up front because every dialog below receives both.
			ThoughtType type = ThoughtType.getThoughtType(thought.getType());
			ThoughtState state = ThoughtState.getThoughtState(thought.getState());
			
			boolean isThoughtSelection = isThought(thought);
			boolean isAlreadyOnMobile = isOnMobile(thought);

			// The add case needs a plain thought that is not yet mobile; the removal branch below
			// tests only the state, so any item whose state is MOBILE can be removed regardless of
			// its type.
			if (isThoughtSelection == true && isAlreadyOnMobile == false)
			{
				// The add and remove dialogs use a margin of 150; the no-sync dialog uses 130.
				final int iconMarginHeight = 150;
				Shell shell = HandlerUtil.getActiveShell(event);
				String title = thought.getTitle();
				SyncMessage message = SyncMessage.ADD_THOUGHT_TO_SYNC;
				AddAndRemoveMobileSyncDialog dialog = new AddAndRemoveMobileSyncDialog(shell, title, type, state, message, iconMarginHeight);
				int result = dialog.open();
				if (result == Window.OK)
				{
					int mobileState = ThoughtState.MOBILE.getValue();
					thought.setState(mobileState);
					// The record is saved first, then ThoughtViewSync is given the updated
					// thought.
					DaoProvider.getThoughtDao().update(thought, false);
					ThoughtViewSync.updateThoughtState(thought);	

					MobileNavigatorViewer mobileViewer = thoughNavigator.getMobilePane();
					// A null mobile pane is handled by asking the navigator to show the mobile
					// viewer; otherwise the existing pane is refreshed.
					if (mobileViewer == null)
					{
						ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
						navigator.showMobileViewer();
					}
					else
					{
						mobileViewer.refresh();
					}
					

				}
			}
			else if (isAlreadyOnMobile == true)
			{
				Shell shell = HandlerUtil.getActiveShell(event);
				String title = thought.getTitle();
				SyncMessage message = SyncMessage.REMOVE_THOUGHT_FROM_SYNC;
				final int iconMarginHeight = 150;
				AddAndRemoveMobileSyncDialog dialog = new AddAndRemoveMobileSyncDialog(shell, title, type, state, message, iconMarginHeight);
				int result = dialog.open();
				if (result == Window.OK)
				{
					int visibleState = ThoughtState.VISIBLE.getValue();
					thought.setState(visibleState);
					// Removing from sync also clears the last sync date and sets the mobile id to
					// the text form of Thought.NO_PARENT_ID.
					thought.setLastSyncDate(null);
					thought.setMobileThoughtId(String.valueOf(Thought.NO_PARENT_ID));
					DaoProvider.getThoughtDao().update(thought, false);
					ThoughtViewSync.updateThoughtState(thought);
					// The count is taken after the update, so removing the last mobile thought
					// yields 0 and the pane is hidden.
					long countMobile = DaoProvider.getThoughtDao().countByState(ThoughtState.MOBILE);
					if (countMobile == 0)
					{
						thoughNavigator.hideMobileViewer();
					}
					else
					{
						MobileNavigatorViewer mobileViewer = thoughNavigator.getMobilePane();
						// At least one mobile thought remains here, so the pane is refreshed
						// rather than hidden.
						mobileViewer.refresh();
					}

				}
			}
			else if (isThoughtSelection == false)
			{
				Shell shell = HandlerUtil.getActiveShell(event);
				String title = thought.getTitle();
				SyncMessage message = SyncMessage.NO_SYNC_POSSIBLE;
				final int iconMarginHeight = 130;
				AddAndRemoveMobileSyncDialog dialog = new AddAndRemoveMobileSyncDialog(shell, title, type, state, message, iconMarginHeight);
				// The dialog result is ignored; this case changes no data.
				dialog.open();
			}
	
		} 
		catch (ThoughtDataException e) 
		{
			String detailMessage = "Can't duplicate thought!";
			ErrorDialogs.showErrorWithLog("DB Error", detailMessage, e, true);
			// After the error dialog, the failure is also rethrown as ExecutionException so the
			// command framework sees the command fail.
			throw new ExecutionException("DB Error", e);
		} 

		return null;
	}
	
	
	/**
	 * True only for a non-null thought whose type value equals THOUGHT; null gives false.
	 */
	private boolean isThought(Thought thought)
	{
		boolean isThought = false;
		if (thought != null)
		{
			int type = thought.getType();
			int thoughtValue = ThoughtType.THOUGHT.getValue();
			if (type == thoughtValue)
			{
				isThought = true;
			}
		}
		return isThought;
	}
	
	/**
	 * True only for a non-null thought whose state value equals MOBILE; null gives false.
	 */
	private boolean isOnMobile(Thought thought)
	{
		boolean isMobile = false;
		
		if (thought != null)
		{
			int state = thought.getState();
			int mobileState = ThoughtState.MOBILE.getValue();
			if (state == mobileState)
			{
				isMobile = true;
			}
		}
		
		return isMobile;
	}

}
