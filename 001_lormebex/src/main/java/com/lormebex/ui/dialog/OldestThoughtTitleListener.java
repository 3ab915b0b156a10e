/*
 * Mouse listener for the oldest thought's title label in the info dialog. Presses and releases are
 * ignored, and a double-click asks that dialog to open the stored thought.
 */
package com.lormebex.ui.dialog;

import com.lormebex.data.model.Thought;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class OldestThoughtTitleListener implements MouseListener {

    final ThoughtSafeInfoDialog dialog;
    private final Thought thought;

    OldestThoughtTitleListener(ThoughtSafeInfoDialog dialog, Thought thought) {
        this.dialog = dialog;
        this.thought = thought;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        // intentionally blank
    }

    @Override
    public void mouseDown(MouseEvent e) {
        // intentionally blank
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {

        // openThought closes the dialog only when opening the thought succeeds.
        dialog.openThought(thought);
    }
}
