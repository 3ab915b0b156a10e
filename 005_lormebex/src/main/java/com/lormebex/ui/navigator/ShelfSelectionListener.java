package com.lormebex.ui.navigator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ShelfSelectionListener implements SelectionListener
{

    final ThoughtsNavigator navigator;

    ShelfSelectionListener( ThoughtsNavigator thoughtsNavigator )
    {
        this.navigator = thoughtsNavigator;
    }

    /**
     * On default selection the all viewer becomes the active viewer, if it exists.
     */
    public void widgetDefaultSelected( SelectionEvent e )
    {
        if( this.navigator.allViewer != null )
        {
            this.navigator.activeViewer = this.navigator.allViewer;
        }
    }

    /**
     * Determines the active viewer by a mouse click in one of the section
     */
    public void widgetSelected( SelectionEvent evt )
    {
        this.navigator.onShelfSelection( evt );
    }

}
