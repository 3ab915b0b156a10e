package com.lormebex.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * An implementation of {@link Listener} that update the OK button.
 */
class ThoughtSafeNameListener implements Listener {

    final EditThoughtSafeDialog dialog;

    ThoughtSafeNameListener(EditThoughtSafeDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.widget == dialog.nameText) {
            dialog.updateOkButton();
        }
    }
}
