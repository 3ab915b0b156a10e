/*
 * Command handler that starts mobile synchronisation for licensed installations. It asks LinkStore
 * for thought ids still waiting to be marked for sync. When any exist they go to a selection
 * dialog. Otherwise a confirmation dialog runs, and MobileSyncService.startSync is called with
 * both flags false only if that dialog returns 0.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialogs.sync.ConfirmSyncDialog;
import com.lormebex.ui.dialogs.sync.SyncSelectionDialog;
import com.lormebex.ui.dialogs.LicenseRequiredDialog;
import com.lormebex.ui.util.LinkStore;
import com.lormebex.ui.util.MobileSyncService;
import com.lormebex.ui.util.ActiveShells;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

public class StartMobileSync extends AbstractHandler {
	public static String commandId = "com.lormebex.ui.commands.startMobileSyncCommand";

	public Object execute(ExecutionEvent event) {
		if (! LicenseChecker.isLicensed())
		{
			new LicenseRequiredDialog(HandlerUtil.getActiveShell(event)).open();
			return null;
		}

		// pending thoughts are handled by the selection dialog, otherwise the sync starts after confirmation
		List<Long> thoughtIdsToMarkAsSync = LinkStore.getThoughtIdsToMarkAsSync();
		if (thoughtIdsToMarkAsSync.size() > 0)
		{
			new SyncSelectionDialog(ActiveShells.getActiveShell(), thoughtIdsToMarkAsSync).open();
		}
		else
		{
			ConfirmSyncDialog dialog = new ConfirmSyncDialog(ActiveShells.getActiveShell());
			int result = dialog.open();
			
			if (result == 0)
			{
				// Only return code 0 starts the sync; any other dialog result leaves everything
				// unchanged.
				MobileSyncService.startSync(false, false);
			}
		}
		return null;
	}
}
