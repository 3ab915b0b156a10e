/*
 * Prints the thought shown in the viewer by handing the owning editor's input to
 * PrintThoughtHandler. It acts only when the factory's viewer is a ThoughtRichTextViewer, and
 * otherwise does nothing.
 */
package com.lormebex.ui.editor;

import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.handlers.thought.PrintThoughtHandler;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorInput;

/**
 * Print action.
 */
class PrintAction extends Action {
    final EditorActionFactory factory;

    PrintAction(final EditorActionFactory factory, final String text) {
        super(text);
        this.factory = factory;
    }

    @Override
    public void run() {
        if (factory.viewer instanceof ThoughtRichTextViewer) {
            final ThoughtRichTextViewer viewer = (ThoughtRichTextViewer) factory.viewer;
            final IEditorInput editorInput = viewer.getEditors().getEditorInput();
            final PrintThoughtHandler handler = new PrintThoughtHandler(editorInput);
            try {
                // The handler is run directly with a null execution event. If it throws
                // ExecutionException, the error is logged and not shown to the user.
                handler.execute(null);
            } catch (final ExecutionException e) {
                LogHelper.logError("Can't execute print command!", e);
            }
        }
    }
}
