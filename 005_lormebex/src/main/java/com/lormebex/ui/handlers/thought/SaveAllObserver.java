package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Informs the save all handler on every observed change.
 */
class SaveAllObserver implements Observer
{

    final SaveAllHandler handler;

    SaveAllObserver( SaveAllHandler handler )
    {
        this.handler = handler;
    }

    public void update( Observable o, Object arg )
    {
        this.handler.notifyChanged();
    }

}
