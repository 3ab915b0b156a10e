/*
 * Saves a single thought editor through ThoughtSaver and is enabled only while ThoughtCommandState
 * is dirty. Each constructor registers an observer with that shared state; the constructor that
 * takes ThoughtEditors also keeps them for calls made without an event.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.helper.ThoughtSaver;
import com.lormebex.ui.helper.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class SaveHandler extends AbstractHandler {

    private ThoughtEditors editors;

    public SaveHandler() {
        ThoughtCommandState.getInstance().addObserver(new SaveObserver(this));
    }

    public SaveHandler(ThoughtEditors editors) {
        ThoughtCommandState.getInstance().addObserver(new SaveEditorsObserver(this));
        this.editors = editors;
    }

    @Override
    public Object execute(ExecutionEvent event) {
        ThoughtEditorInput editorInput = null;
        // With an event, the active editor's input is used, and it stays null if that editor does
        // not show a thought. With a null event, the input comes from the stored editors, if there
        // are any. ThoughtSaver is called in every case, even with a null input.
        if (event != null) {
            IEditorPart editorPart = UiHelper.getActiveEditor();
            if (editorPart != null) {
                IEditorInput editorInput2 = editorPart.getEditorInput();
                if (editorInput2 instanceof ThoughtEditorInput) {
                    editorInput = (ThoughtEditorInput) editorInput2;
                }
            }
        } else {
            if (editors != null) {
                editorInput = (ThoughtEditorInput) editors.getThoughtDocument().getEditorInput();
            }
        }
        ThoughtSaver.saveThought(event, editorInput);
        return null;
    }

    @Override
    public boolean isEnabled() {
        return ThoughtCommandState.getInstance().isDirty();

    }

    final void notifyChanged() {
        // Reports a change of the enabled state only, which prompts a new isEnabled check.
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
