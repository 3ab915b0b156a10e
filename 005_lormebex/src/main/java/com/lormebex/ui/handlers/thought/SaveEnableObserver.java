package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Informs the save enable handler on every observed change.
 */
class SaveEnableObserver implements Observer
{

    final SaveEnableHandler handler;

    SaveEnableObserver( SaveEnableHandler handler )
    {
        this.handler = handler;
    }

    public void update( Observable o, Object arg )
    {
        this.handler.notifyChanged();
    }
}
