/*
 * Counterpart of SaveDisableHandler: execute turns the shared SaveState on, and isEnabled returns
 * the negation of its flag.
 */
package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;

/**
 * Enables saving (sets the global save state); enabled while saving is disabled.
 */
public class SaveEnableHandler extends AbstractHandler {

    /**
     * Each instance adds its own observer to the singleton state.
     */
    public SaveEnableHandler() {
        SaveState.getInstance().addObserver(new SaveEnableObserver(this));
    }

    @Override
    public Object execute(ExecutionEvent event) {
        SaveState.getInstance().setEnabled(true);
        return null;
    }

    @Override
    public boolean isEnabled() {
        return !SaveState.getInstance().isEnabled();
    }

    /**
     * Reports only an enablement change, which is the kind of change the save flag can cause.
     */
    final void notifyChanged() {
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
