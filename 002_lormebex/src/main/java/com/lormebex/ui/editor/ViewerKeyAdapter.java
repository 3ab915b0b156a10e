/*
 * Key listener for a ThoughtRichTextViewer that turns Ctrl+Space into a content assist proposal
 * request and consumes the key, so no space is typed.
 */
package com.lormebex.ui.editor;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Opens content assist on CTRL+SPACE.
 */
class ViewerKeyAdapter extends KeyAdapter {
    
    final ThoughtRichTextViewer editor;
    
    ViewerKeyAdapter(ThoughtRichTextViewer editor) {
        this.editor = editor;
    }

    public void keyPressed(KeyEvent e) {
        boolean doit = true;

        // The state mask must equal CTRL exactly, so Ctrl+Shift+Space is not matched.
        if (e.stateMask == SWT.CTRL && e.keyCode == ' ') {
            if (editor.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
                editor.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
            }
            // The key is consumed even when content assist is unavailable.
            doit = false;
        }

        if (!doit) {
            e.doit = false;
        }
    }
    
}
