package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Informs the save disable handler on every observed change.
 */
class SaveDisableObserver implements Observer
{

    final SaveDisableHandler handler;

    SaveDisableObserver( SaveDisableHandler handler )
    {
        this.handler = handler;
    }

    public void update( Observable o, Object arg )
    {
        this.handler.notifyChanged();
    }

}
