package com.lormebex.ui.actions;

import org.eclipse.swt.custom.StyledText;

class CaretOffsetTask implements Runnable {
    private final StyledText text;
    private final int offset;

    CaretOffsetTask(StyledText text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public void run() {
        text.setCaretOffset(offset);
    }
}
