/*
 * Tells the workbench whether an open editor already shows the thought being opened. It matches
 * only when both the requested input and the existing editor's input resolve to ThoughtEditorInput
 * with the same thought id.
 */
package com.lormebex.ui.editor;

import com.lormebex.errors.ErrorReporter;
import com.lormebex.ui.helper.ThoughtUiSync;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

/**
 * Editor matching strategy.
 */
public class EditorMatchingStrategy implements IEditorMatchingStrategy {

    @Override
    public boolean matches(final IEditorReference editorRef, final IEditorInput input) {
        if (input instanceof ThoughtEditorInput) {
            final ThoughtEditorInput thoughtEditorInput = (ThoughtEditorInput) input;
            try {
                final ThoughtEditorInput editorInput = ThoughtUiSync.findThoughtEditorInput(editorRef.getEditorInput());
                // Returns false when the existing editor's input does not resolve to a thought
                // input. If reading that input throws PartInitException, the error is shown to the
                // user and the method also returns false.
                return editorInput != null && editorInput.getThoughtId() == thoughtEditorInput.getThoughtId();
            } catch (final PartInitException e) {
                ErrorReporter.showError("Error", "Can't match the editor for ID: '" + thoughtEditorInput.getThoughtId() + "'!", e, true);
            }
        }
        return false;
    }
}
