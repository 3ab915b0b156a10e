package com.lormebex.ui.navigator;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;

/**
 * A {@link Runnable} that refreshes all navigator viewers.
 *
 */
class NavigatorRefreshTask implements Runnable {

    /** Reference to owner */
    final ThoughtsNavigator navigator;
    
    /** Constructs a new instance with given owner
     * @param owner The owner
     */
    NavigatorRefreshTask(ThoughtsNavigator owner){
        super();
        this.navigator = owner;
    }
    
    /** 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        try {
            if (navigator.allPane != null) {
                navigator.allPane.refresh();
            }
            if (navigator.trashViewer != null) {
                navigator.trashViewer.refresh();
            }
            if (navigator.taggedViewer != null) {
                navigator.taggedViewer.refresh();
            }
            if (navigator.twitterViewer != null) {
                navigator.twitterViewer.refresh();
            }
            if (navigator.mobileViewer != null) {
                navigator.mobileViewer.refresh();
            }
        } catch (ThoughtDataException e) {
            LogHelper.logError("SQL error by thought navigation refresh!", e);
        }
    }
}
