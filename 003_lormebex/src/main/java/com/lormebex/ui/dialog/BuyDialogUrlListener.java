package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Listener for URL for buy dialog. */
class BuyDialogUrlListener implements Listener {
	final BuyDialog dialog;

	BuyDialogUrlListener(BuyDialog buyDialog) {
		dialog = buyDialog;
	}

	@Override
	public void handleEvent(Event event) {
		// if we clicked on the external URL
		if (event != null) {
			if ((event.text != null)) {
				Program.launch(Messages.BuyLormeBexDialogUrl_1);
			}
		}
	}

}
