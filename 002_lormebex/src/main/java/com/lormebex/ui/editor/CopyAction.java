/*
 * Copies the selection to the clipboard when run. It works only when the factory's viewer is a
 * RichTextViewer, and does nothing for any other viewer type.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.viewer.RichTextViewer;

import org.eclipse.jface.action.Action;

/**
 * Copy action.
 */
class CopyAction extends Action {
    final EditorActionFactory factory;

    CopyAction(final EditorActionFactory factory, final String text) {
        super(text);
        this.factory = factory;
    }

    @Override
    public void run() {
        if (factory.viewer instanceof RichTextViewer) {
            ((RichTextViewer) factory.viewer).copy();
        }
    }
}
