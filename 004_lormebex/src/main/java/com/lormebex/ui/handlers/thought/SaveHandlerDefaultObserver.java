package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Class that observes changes on thoughts and enables a
 * Save {@link org.eclipse.ui.commands.IHandler} accordingly for default setting (save
 * thought of selected editor).
 * 
 */
class SaveHandlerDefaultObserver implements Observer {
    final SaveHandler handler;

    /**
     * Construct this observer with specified owner
     * 
     * @param owner The handler to refresh
     */
    SaveHandlerDefaultObserver(SaveHandler owner) {
        super();
        this.handler = owner;
    }

    /**
     * @see java.util.Observer#update(java.util.Observable, Object)
     */
    public void update(Observable arg0, Object arg1) {
        handler.refreshState();
    }
}
