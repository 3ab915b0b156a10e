package com.lormebex.ui.handlers.thought;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditorPart;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.util.ActiveShells;
import com.lormebex.ui.util.EditorState;
import com.lormebex.ui.util.ThoughtSaver;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * A handler that saves the current Thought in editors
 * 
 */
public class SaveHandler extends AbstractHandler {

    private ThoughtEditors editors;

    /**
     * Constructs the default thing
     */
    public SaveHandler() {
        ThoughtDirtyTracker.getInstance().addObserver(new SaveHandlerDefaultObserver(this));
    }

    /**
     * Creates new handler for given editor, only.
     * 
     * @param editor The editor to save the Thought of
     */
    public SaveHandler(ThoughtEditors editor){
        ThoughtDirtyTracker.getInstance().addObserver(new SaveHandlerEditorObserver(this));
        this.editors = editor;
    }

    /**
     * @see org.eclipse.core.commands.IHandler#execute(ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) {
        ThoughtEditorInput in = null;
        // came from handler
        if (event != null) {
            // tries to get the input of the active editor
            IEditorPart ep = ActiveShells.getActiveEditorPart();
            if (ep != null) {
                IEditorInput epInput = ep.getEditorInput();
                if (epInput instanceof ThoughtEditorInput) {
                    in = (ThoughtEditorInput) epInput;
                }
            }
        } else {
            // came directly from thought editor
            if (editors != null) {
                ThoughtEditorPart part = editors.getPart();
                in = (ThoughtEditorInput) part.getInput();
            }
        }
        ThoughtSaver.save(event, in);

        return null;
    }

    /**
     * @see AbstractHandler#isEnabled()
     */
    public boolean isEnabled() {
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
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
