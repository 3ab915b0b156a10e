package com.lormebex.ui.navigator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * PShelf selection listener. Handles all Shelf selections.
 *
 */
class NavigatorSelectionListener implements SelectionListener {

    /** the owner of this selection listener */
    final ThoughtsNavigator navigator;
    
    /**
     * Constructs a new listener.
     * @param owner The navigator to update
     */
    NavigatorSelectionListener(ThoughtsNavigator owner){
        super();
        this.navigator = owner;
    }
    
    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        if (navigator.allViewer != null) {
            navigator.activeViewer = navigator.allViewer;
        }
    }

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        navigator.onShelfSelection(e);
    }
}
