package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Informs the handler in case the handler state changes, enabled or disabled
 */
class CloseObserver implements Observer
{

    final CloseHandler handler;

    CloseObserver( CloseHandler handler )
    {
        super();
        this.handler = handler;
    }

    public void update( Observable o, Object arg )
    {
        this.handler.notifyChanged();
    }

}
