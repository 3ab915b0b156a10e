/*
 * Command handler that closes the active editor through the page of that editor's own site.
 */
package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Closes the active editor (asking to save it if it has unsaved changes).
 */
public class CloseHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        // With no active editor there is nothing to close, and the handler just returns null.
        if (editor != null) {
            editor.getSite().getPage().closeEditor(editor, true);
        }
        return null;
    }

    /**
     * Signals an enablement change so listeners re-read the handler's state.
     */
    final void notifyChanged() {
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
