/*
 * Starts a mobile sync for licensed users only; unlicensed users just see the sorry dialog. If
 * ThoughtViewSync reports any open editors on mobile thoughts, a dialog listing them is shown and
 * no sync runs. Otherwise the sync dialog is opened and, only on OK, MobileSync.startSync is
 * called.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.mobilesync.MobileSyncDialog;
import com.lormebex.ui.dialog.mobilesync.PleaseCloseEditorsDialog;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.handlers.HandlerUtil;

public class StartMobileSync extends AbstractHandler 
{
	/**
	 * COMMAND_ID and commandId are copied from this field when the class initialises, so later
	 * reassigning this non-final field would not change them.
	 */
	public static String startSyncCommandId = "com.lormebex.ui.commands.startMobileSyncCommand";
	
	/** The same command id under the names the mobile viewers use. */
	public static final String COMMAND_ID = startSyncCommandId;
	
	public static final String commandId = startSyncCommandId;
	
	@Override
	public Object execute(ExecutionEvent event) 
	{
		boolean isPRO = LicenseChecker.isLicensed();
		if (!isPRO)
		{
			Shell shell = HandlerUtil.getActiveShell(event);			
			SorryDialog dialogue = new SorryDialog(shell);
			dialogue.open();
			return null;
		}
		
		List<IEditorInput> editorInputList = ThoughtViewSync.getMobileThoughtEditorInputs();
		int size = editorInputList.size();
		// Sync is not started while any mobile thought is open in an editor; the user has to close
		// them and run the command again.
		if (size > 0)
		{
			Shell activeShell = UiHelper.getActiveShell();
			PleaseCloseEditorsDialog dialog = new PleaseCloseEditorsDialog(activeShell, editorInputList);
			dialog.open();
		}
		else
		{
			Shell activeShell = UiHelper.getActiveShell();
			MobileSyncDialog syncDialog = new MobileSyncDialog(activeShell);
			int openResult = syncDialog.open();
			if (openResult == Window.OK)
			{
				// Both flags are passed as false; their meaning is defined in MobileSync.
				MobileSync.startSync(false, false);
			}
		}

		return null;
	}
}
