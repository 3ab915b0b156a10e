package com.lormebex.ui.dialog;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Opens the homepage linked in the about dialog. */
class HomepageLinkListener implements Listener {

	final AboutDialog dialog;

	HomepageLinkListener(AboutDialog dialog) {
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
