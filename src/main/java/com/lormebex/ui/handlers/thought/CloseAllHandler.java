/*
 * Command handler that closes every editor on the active page of the active window, passing true
 * so the page asks about unsaved changes.
 */
package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Closes all editors of the active window (asking to save those with unsaved changes).
 */
public class CloseAllHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        // Does nothing when no window or no page is active.
        if (window != null && window.getActivePage() != null) {
            window.getActivePage().closeAllEditors(true);
        }
        return null;
    }

    /**
     * Fires an event flagged as an enablement change, not a handled change, so the command
     * framework queries this handler again.
     */
    final void notifyChanged() {
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
