/*
 * Sets a StyledText's caret to an offset fixed at construction, packaged as a Runnable so the move
 * can be run later.
 */
package com.lormebex.ui.actions;

import org.eclipse.swt.custom.StyledText;

public class CaretOffsetTask implements Runnable {
    private final StyledText text;
    private final int offset;

    public CaretOffsetTask(StyledText text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public void run() {
        text.setCaretOffset(offset);
    }
}
