/*
 * Starts mobile sync for licensed users. When some thoughts are marked for mobile, it shows a
 * selection dialog over them. When none are, it asks through an empty-sync dialog and starts the
 * sync directly only if the user confirms with OK.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.sync.EmptySyncDialog;
import com.lormebex.ui.dialog.sync.SyncSelectionDialog;
import com.lormebex.ui.save.EditorRegistry;
import com.lormebex.ui.save.MobileSyncStarter;
import com.lormebex.ui.save.UiUtils;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class StartMobileSync extends AbstractHandler {

	public static String COMMAND_ID = "com.lormebex.ui.commands.startMobileSyncCommand";
	
	@Override
	public Object execute(ExecutionEvent event) {
		//check license
		if(!LicenseChecker.isLicensed()) {
			//show pro sorry
			new SorryDialog(HandlerUtil.getActiveShell(event)).open();
			return null;
		}
		List selectedThoughts = EditorRegistry.getMobileThoughts();
		if(selectedThoughts.size() > 0) {
			new SyncSelectionDialog(UiUtils.getActiveShell(), selectedThoughts).open();
		} else {
			int starSync = new EmptySyncDialog(UiUtils.getActiveShell()).open();
			if(starSync == Dialog.OK) {
				// Reached only with an empty list and an OK answer; the non-empty path above hands
				// the thoughts to the selection dialog instead of calling the starter here.
				MobileSyncStarter.start(false, false);
			}
		}
		return null;
	}

}
