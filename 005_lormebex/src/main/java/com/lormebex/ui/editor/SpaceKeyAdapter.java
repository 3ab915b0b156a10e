/*
 * Turns Ctrl+Space in the editor text into a content assist request when the viewer can show
 * proposals.
 */
package com.lormebex.ui.editor;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SpaceKeyAdapter extends KeyAdapter {
    final ThoughtEditorViewer viewer;

    SpaceKeyAdapter(ThoughtEditorViewer viewer) {
        this.viewer = viewer;
    }

    public void keyPressed(KeyEvent e) {
        // The state mask must equal Ctrl alone, so Ctrl+Shift+Space is not matched.
        boolean isCtrlSpacePressed = e.stateMask == SWT.CTRL && e.keyCode == ' ';
        if (isCtrlSpacePressed) {
            boolean canShowProposals = viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
            if (canShowProposals) {
                viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
            }
            // Set even when no proposals are available, so the key combination never inserts a
            // space.
            e.doit = false;
        }
    }
}
