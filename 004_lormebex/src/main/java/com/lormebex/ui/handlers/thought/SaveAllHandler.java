/*
 * Enables the Save All command only while an open Thought editor is dirty, and on execution saves
 * every open Thought editor input. The constructor registers an observer wrapping this handler
 * with the dirty tracker, so that refreshState can ask the framework to re-read isEnabled.
 * isEnabled scans the editor map from EditorState, while execute walks the input list from
 * LinkStore and hands each input to ThoughtSaver.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.util.EditorState;
import com.lormebex.ui.util.LinkStore;
import com.lormebex.ui.util.ThoughtSaver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;

/**
 * A handler that saves all changed Thoughts in editors
 */
public class SaveAllHandler extends AbstractHandler {

    /**
     * Constructs this handler and registers it for dirty state changes
     */
    public SaveAllHandler(){
        ThoughtDirtyTracker.getInstance().addObserver(new SaveAllHandlerObserver(this));
    }

    /**
     * @see org.eclipse.core.commands.IHandler#execute(ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) {

        // A null or empty list skips the loop, so nothing is saved, and null entries are skipped
        // one by one.
        List ins = LinkStore.getOpenInputs();
        if (ins != null && ins.size() > 0) {
            for (Iterator iterator = ins.iterator(); iterator.hasNext();) {
                ThoughtEditorInput in = (ThoughtEditorInput) iterator.next();
                if (in != null) {
                    ThoughtSaver.save(event, in);
                }
            }
        }

        return null;
    }

    /**
     * @see AbstractHandler#isEnabled()
     */
    public boolean isEnabled() {
        // Returns true at the first dirty editor. If the editors can't be read, the error is
        // logged and the command stays disabled.
        try {
            Map editors = EditorState.getOpenEditors();
            if (editors != null && editors.size() > 0) {
                Iterator values = editors.values().iterator();
                while (values.hasNext()) {
                    ThoughtEditors te = (ThoughtEditors) values.next();
                    if (te.isDirty()) {
                        return true;
                    }
                }
            }
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve all open editors!", e);
        }
        return false;
    }

    /**
     * Triggers the update of this handler's enabled state.
     */
    final void refreshState() {
        // The event marks only the enabled state as changed, not the handled state, so the
        // framework calls isEnabled again.
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
