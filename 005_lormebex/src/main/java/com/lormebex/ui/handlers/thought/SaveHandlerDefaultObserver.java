package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Informs the handler in case the handler state changes, enabled or disabled
 */
class SaveHandlerDefaultObserver implements Observer
{

    final SaveHandler handler;

    SaveHandlerDefaultObserver( SaveHandler handler )
    {
        super();
        this.handler = handler;
    }

    public void update( Observable o, Object arg )
    {
        this.handler.notifyChanged();
    }

}
