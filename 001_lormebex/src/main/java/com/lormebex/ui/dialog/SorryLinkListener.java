/*
 * Selection listener for the SorryDialog link: it ignores events without link text and otherwise
 * launches the dialog's feedback address, whichever link was chosen.
 */
package com.lormebex.ui.dialog;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SorryLinkListener implements Listener {

    final SorryDialog dialog;

    SorryLinkListener(SorryDialog dialog) {
        this.dialog = dialog;
    }

    public void handleEvent(Event event) {
        if (event == null || event.text == null) {
            return;
        }

        Program.launch(SorryDialog.feedbackUrl);
    }
}
