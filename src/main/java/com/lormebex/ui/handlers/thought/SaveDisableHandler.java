/*
 * Command handler that switches the shared SaveState off. It and SaveEnableHandler read the same
 * flag with opposite meanings, so exactly one of the two is enabled at any time.
 */
package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;

/**
 * Disables saving (sets the global save state); enabled while saving is enabled.
 */
public class SaveDisableHandler extends AbstractHandler {

    /**
     * Registers an observer that holds this handler with the singleton SaveState, so changes to
     * the state can reach the handler.
     */
    public SaveDisableHandler() {
        SaveState.getInstance().addObserver(new SaveDisableObserver(this));
    }

    @Override
    public Object execute(ExecutionEvent event) {
        SaveState.getInstance().setEnabled(false);
        return null;
    }

    @Override
    public boolean isEnabled() {
        return SaveState.getInstance().isEnabled();
    }

    final void notifyChanged() {
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
