package com.lormebex.ui.handlers.thought;

import java.util.Observable;
import java.util.Observer;

/**
 * Informs the new handler on every observed change.
 */
class NewObserver implements Observer
{

    final NewHandler handler;

    NewObserver( NewHandler handler )
    {
        this.handler = handler;
    }

    public void update( Observable o, Object arg )
    {
        this.handler.notifyChanged();
    }

}
