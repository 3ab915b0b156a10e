/*
 * Refreshes every thought viewer a ThoughtsNavigator holds, reading the navigator's
 * package-visible viewer fields directly. Only viewers that are non-null at run time get
 * refreshed, so panes never created are skipped.
 */
package com.lormebex.ui.navigator;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;

class RefreshRunnable implements Runnable
{

    final ThoughtsNavigator navigator;

    RefreshRunnable( ThoughtsNavigator thoughtsNavigator )
    {
        super();
        this.navigator = thoughtsNavigator;
    }

    public void run()
    {
        // A single try spans all refreshes, in the order all, trash, tagged, twitter, mobile; a
        // ThoughtDataException from one stops the viewers after it.
        try
        {
            // all thoughts - the main viewer
            if( navigator.allPane != null )
            {
                navigator.allPane.refresh();
            }

            // trashed thoughts
            if( this.navigator.trashViewer != null )
            {
                this.navigator.trashViewer.refresh();
            }

            // tagged thoughts
            if( this.navigator.taggedViewer != null )
            {
                this.navigator.taggedViewer.refresh();
            }

            // twitter tweets
            if( this.navigator.twitterViewer != null )
            {
                this.navigator.twitterViewer.refresh();
            }

            // mobile thoughts
            if( this.navigator.mobileViewer != null )
            {
                this.navigator.mobileViewer.refresh();
            }
        }
        catch( ThoughtDataException e )
        {
            // The failure is logged and swallowed, so run returns normally and the caller sees no
            // exception.
            LogHelper.logError( "SQL error by thought navigation refresh!", e );
        }
    }

}
