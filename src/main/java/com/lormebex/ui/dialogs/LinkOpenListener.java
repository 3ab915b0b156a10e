package com.lormebex.ui.dialogs;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the homepage linked in the about dialog. */
class LinkOpenListener implements Listener {

	final AboutDialog dialog;

	LinkOpenListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		// the text of the event is the href of the clicked link
		if (event != null && event.text != null) {
			Program.launch(event.text);
		}
	}
}
