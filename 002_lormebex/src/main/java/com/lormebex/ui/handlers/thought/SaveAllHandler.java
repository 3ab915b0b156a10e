/*
 * Saves every open thought editor and is enabled only while SaveState reports unsaved changes.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.helper.ThoughtSaver;
import com.lormebex.ui.helper.ThoughtUiSync;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;

public class SaveAllHandler extends AbstractHandler {

    public SaveAllHandler() {
        // Registers an observer with the shared SaveState, passing this handler to it, so changes
        // to the dirty flag can reach the handler.
        SaveState.getInstance().addObserver(new SaveAllObserver(this));
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        List<ThoughtEditorInput> openEditorsId = ThoughtUiSync.getOpenEditorInputs();
        // A null or empty list of open inputs means there is nothing to save. Null entries are
        // skipped, and each remaining input is saved through ThoughtSaver in turn.
        if (openEditorsId != null && openEditorsId.size() > 0) {
            for (ThoughtEditorInput input : openEditorsId) {
                if (input != null) {
                    ThoughtSaver.saveThought(event, input);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return SaveState.getInstance().isDirty();

    }

    final void notifyChanged() {
        // The event marks only the enabled state as changed, so listeners call isEnabled again.
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }

}
