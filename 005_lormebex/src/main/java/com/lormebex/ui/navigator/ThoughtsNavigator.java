package com.lormebex.ui.navigator;

import com.lormebex.Activator;
import com.lormebex.icons.ColorRegistry;
import com.lormebex.ui.util.MobileFeatures;
import com.lormebex.ui.util.ThoughtCounter;
import com.lormebex.ui.navigator.sections.AllViewerSection;
import com.lormebex.ui.navigator.sections.MobileViewerSection;
import com.lormebex.ui.navigator.sections.TaggedViewerSection;
import com.lormebex.ui.navigator.sections.TrashViewerSection;
import com.lormebex.ui.navigator.sections.TwitterViewerSection;
import com.lormebex.util.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.ThoughtOccurrence;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ThoughtsNavigator extends ViewPart
{

    public static final String VIEW_ID = "com.lormebex.view.navigator.ThoughtsNavigator";

    private PShelf shelf;
    TreeViewer allViewer;
    TreeViewer mobileViewer;
    TreeViewer taggedViewer;
    TreeViewer trashViewer;
    AllViewerSection allSection;
    private TaggedViewerSection taggedSection;
    TreeViewer activeViewer;
    TreeViewer twitterViewer;
    private TwitterViewerSection twitterSection;
    private TrashViewerSection trashSection;
    private MobileViewerSection mobileSection;

    /**
     * Creates the shelf with its thought viewer sections
     */
    public void createPartControl( Composite fParent )
    {
        // register this navigator with the activator
        Activator.getDefault().setThoughtsNavigator( this );

        // which of the optional viewers are needed
        ThoughtOccurrence thoughtOccurrence;
        // If the occurrence cannot be read, a freshly constructed one is used so the shelf is
        // still built after the error dialog.
        try
        {
            thoughtOccurrence = ModelHelper.getThoughtOccurrence();
        }
        catch( ThoughtDataException e1 )
        {
            ErrorDialogs.showErrorWithException( "DB Error", "Can't retrieve thought occurrence!", e1, true );
            thoughtOccurrence = new ThoughtOccurrence();
        }

        // The one and only SHELF viewer container
        shelf = new PShelf( fParent, 64 );

        ColorRegistry colorRegistry = ColorRegistry.getInstance();

        RedmondShelfRenderer shelfRenderer = new RedmondShelfRenderer();
        shelf.setRenderer( shelfRenderer );
        shelfRenderer.setGradient1( colorRegistry.getColor( 226, 238, 255 ) );
        shelfRenderer.setGradient2( colorRegistry.getColor( 192, 216, 255 ) );
        shelfRenderer.setSelectedGradient1( colorRegistry.getColor( 192, 216, 255 ) );
        shelfRenderer.setSelectedGradient2( colorRegistry.getColor( 232, 232, 232 ) );
        shelfRenderer.setHoverGradient1( colorRegistry.getColor( 255, 162, 0 ) );
        shelfRenderer.setHoverGradient2( colorRegistry.getColor( 255, 215, 139 ) );
        shelfRenderer.setForeground( colorRegistry.getColor( 0, 0, 0 ) );
        shelfRenderer.setSelectedForeground( colorRegistry.getColor( 0, 0, 0 ) );
        shelfRenderer.setLineColor( colorRegistry.getColor( 159, 159, 159 ) );

        // Shelf Selection Listener determines the active viewer (needed for some other commands)
        shelf.addSelectionListener( new ShelfSelectionListener( this ) );

        // All sections share one try, so a ThoughtDataException from any counter skips every
        // section not yet created. The all viewer comes first and so is built even when the checks
        // for the optional sections fail.
        try
        {
            // All thoughts this is the principal viewer
            createAllViewer();

            // Trashed thoughts
            if( thoughtOccurrence.hasTrashedThoughts() )
            {
                createTrashViewer();
            }

            // Tweets
            if( thoughtOccurrence.hasTweets() )
            {
                createTwitterViewer();
            }

            // tagged thoughts
            if( ThoughtCounter.getTagCounter().getCount() > 0 )
            {
                createTaggedViewer();
            }

            // mobile thoughts
            if( MobileFeatures.isEnabled() )
            {
                // The mobile section needs both the feature switch and at least one thought in the
                // MOBILE state.
                if( ThoughtCounter.getStateCounter().getCount( ThoughtState.MOBILE ) > 0 )
                {
                    createMobileViewer();
                }
            }
        }
        catch( ThoughtDataException e1 )
        {
            ErrorDialogs.showErrorWithException( "DB Error", "Can't retrieve thoughts!", e1, true );
        }
    }

    private void createMobileViewer()
    {
        mobileSection = new MobileViewerSection( shelf, getSite(), getViewSite() );
        mobileViewer = mobileSection.getViewer();
        mobileSection.registerViewer( mobileViewer, "com.lormebex.ui.navigator.MobileViewer" );
    }

    /**
     * Unlike the other sections, the twitter viewer is not passed to registerViewer.
     */
    private void createTwitterViewer()
    {
        twitterSection = new TwitterViewerSection( shelf, getSite(), getViewSite() );
        twitterViewer = twitterSection.getViewer();
    }

    private void createAllViewer()
    {
        allSection = new AllViewerSection( shelf, getSite(), getViewSite() );
        allViewer = allSection.getViewer();
        allSection.registerViewer( allViewer, "com.lormebex.ui.navigator.AllViewer" );
        // Only the all viewer is registered with the context service.
        Activator.getDefault().getContextService().registerControl( allViewer );
    }

    private void createTaggedViewer()
    {
        taggedSection = new TaggedViewerSection( shelf, getSite(), getViewSite() );
        taggedViewer = taggedSection.getViewer();
        taggedSection.registerViewer( taggedViewer, "com.lormebex.ui.navigator.TaggedViewer" );
    }

    private void createTrashViewer()
    {
        trashSection = new TrashViewerSection( shelf, getSite(), getViewSite() );
        trashViewer = trashSection.getViewer();
        trashSection.registerViewer( trashViewer, "com.lormebex.ui.navigator.TrashViewer" );
    }

    /**
     * Determines which of the available viewer is active.<br>
     * Some other commands will work on the active viewer
     * 
     * @param e
     *            click a section of the navigator bar, inside there is a viewer
     */
    final void onShelfSelection( SelectionEvent e )
    {
        // Sets activeViewer from the selected item's "ItemName" data. An unknown or null name, or
        // a name whose viewer does not exist, leaves activeViewer unchanged.
        if( e == null )
            return;
        if( !(e.getSource() instanceof PShelf) )
            return;

        PShelf pshelf = (PShelf)e.getSource();
        PShelfItem item = pshelf.getSelection();
        String name = (String)item.getData( "ItemName" );
        if( this.taggedViewer != null )
        {
            if( name != null )
            {
                if( name.equals( "TaggedViewer" ) )
                {
                    this.activeViewer = this.taggedViewer;
                }
            }
        }
        if( this.allViewer != null )
        {
            if( name != null )
            {
                // The all viewer's item is named "ThoughtViewer", not "AllViewer".
                if( name.equals( "ThoughtViewer" ) )
                {
                    this.activeViewer = this.allViewer;
                }
            }
        }
        if( this.twitterViewer != null )
        {
            if( name != null )
            {
                if( name.equals( "TwitterViewer" ) )
                {
                    this.activeViewer = this.twitterViewer;
                }
            }
        }
        if( this.trashViewer != null )
        {
            if( name != null )
            {
                if( name.equals( "TrashViewer" ) )
                {
                    this.activeViewer = this.trashViewer;
                }
            }
        }

        if( this.mobileViewer != null )
        {
            if( name != null )
            {
                if( name.equals( "MobileViewer" ) )
                {
                    this.activeViewer = this.mobileViewer;
                }
            }
        }
    }

    /**
     * Disposes the twitter viewer section
     */
    public void disposeTwitterViewer()
    {
        // Nothing happens unless both the section and the shelf exist. Clearing activeViewer lets
        // getActiveViewer fall back to the all viewer.
        if (twitterSection != null)
        {
            if (shelf != null)
            {
                twitterSection.disposeTwitter();
                twitterSection = null;
                if( activeViewer == twitterViewer ) activeViewer = null;
                twitterViewer = null;
            }
        }
    }

    /**
     * Shows the viewer for tweets
     */
    public void showTwitterViewer()
    {
        // Does nothing if the section already exists, so repeated calls create no second section.
        if( this.twitterSection == null && this.shelf != null)
        {
            createTwitterViewer();
            this.shelf.redraw();
        }
    }

    /**
     * Shows the viewer for trashed thoughts, or refreshes it if it already exists
     */
    public void showTrashViewer()
    {
        // An existing trash section is refreshed instead of being recreated.
        if( this.trashSection == null && this.shelf != null )
        {
            createTrashViewer();
            this.shelf.redraw();

        }
        else
        {
            this.trashSection.refresh();
        }
    }

    /**
     * Destroys the trash and frees all resources
     */
    public void disposeTrashViewer()
    {
        // Once the section is disposed, the fields are cleared so the show and get methods create
        // a new section next time.
        if (this.trashSection != null)
        {
            if( this.shelf != null )
            {
                this.trashSection.dispose();
                this.trashSection = null;
                if( this.activeViewer == this.trashViewer ) this.activeViewer = null;
                this.trashViewer = null;
                this.shelf.redraw();
            }
        }
    }

    /**
     * Destroys the tagged viewer and frees all resources.
     */
    public void disposeTaggedViewer()
    {
        if (this.taggedSection != null)
        {
            if( this.shelf != null )
            {
                this.taggedSection.disposeTagged();
                this.taggedSection = null;
                if( this.activeViewer == this.taggedViewer ) this.activeViewer = null;
                this.taggedViewer = null;
                this.shelf.redraw();
            }
        }
    }

    /**
     * Creates the mobile thought viewer section
     */
    public void showMobileViewer()
    {
        if( mobileSection == null && shelf != null )
        {
            createMobileViewer();
            shelf.redraw();
        }
    }

    /**
     * Destroys the mobile tree viewer section
     */
    public void disposeMobileViewer()
    {
        if( mobileSection != null )
        {
            if( this.shelf != null )
            {
                mobileSection.dispose();
                mobileSection = null;
                if( activeViewer == mobileViewer ) activeViewer = null;
                mobileViewer = null;
                shelf.redraw();
            }
        }
    }

    /**
     * Creates the tagged thought type viewer
     */
    public void showTaggedViewer()
    {
        if( this.taggedSection == null && this.shelf != null )
        {
            createTaggedViewer();
            this.shelf.redraw();

        }
    }

    /**
     * Refreshes all thought navigator trees
     * asynchronously on the display thread
     */
    public void refreshViewers()
    {
        // asyncExec returns at once; the refresh runs later on the display thread, so this may be
        // called from other threads.
        this.getSite().getShell().getDisplay().asyncExec(
            new RefreshRunnable( this ) );
    }

    /**
     * Focuses a thought viewer
     */
    public void setFocus()
    {
        // The all viewer gets focus whichever section is active.
        allViewer.getControl().setFocus();
    }

    /**
     * Gets you all modifiable viewers
     * 
     * @return a list of all viewers
     */
    public List getVisibleViewers()
    {
        // The order is all, tagged, trash, mobile; the twitter viewer is never included. Only
        // viewers that exist are added, so the list may be empty.
        List viewers = new ArrayList();
        if( allViewer != null )
        {
            viewers.add( allViewer );
        }

        if( taggedViewer != null )
        {
            viewers.add( taggedViewer );
        }

        if( trashViewer != null )
        {
            viewers.add( trashViewer );
        }

        if( mobileViewer != null )
        {
            viewers.add( mobileViewer );
        }

        return viewers;
    }

    /**
     * Creates the mobile viewer if necessary and returns it
     * 
     * @return the mobile tree viewer section
     */
    public TreeViewer getMobileViewer()
    {
        // Unlike showMobileViewer, this creates the section without checking the shelf or
        // redrawing it.
        if( this.mobileViewer == null )
        {
            createMobileViewer();
        }
        return mobileViewer;
    }

    /**
     * Creates the tagged viewer if necessary and gets it
     * 
     * @return Tagged tree viewer of the navigator
     */
    public TreeViewer getTaggedViewer()
    {
        // Creates the section without checking the shelf or redrawing it.
        if( this.taggedViewer == null )
        {
            createTaggedViewer();
        }
        return this.taggedViewer;
    }

    /**
     * Creates the all thoughts viewer if necessary and gets it
     * 
     * @return all viewer
     */
    public TreeViewer getAllViewer()
    {
        // Creates the section without checking the shelf or redrawing it.
        if( this.allViewer == null )
        {
            createAllViewer();
        }
        return this.allViewer;
    }

    /**
     * Creates the tweets navigator viewer, if not already done, and gets it
     * 
     * @return Twitter tweets Shelf's navigator bar viewer
     */
    public TreeViewer getTwitterViewer()
    {
        // Creates the section without checking the shelf or redrawing it.
        if( this.twitterViewer == null )
        {
            createTwitterViewer();
        }
        return this.twitterViewer;
    }

    /**
     * Creates the trashed thoughts viewer, if not already done, and return it
     * 
     * @return Trashed thoughts Navigator bar with this viewer
     */
    public TreeViewer getTrashViewer()
    {
        // Creates the section without checking the shelf or redrawing it.
        if( this.trashViewer == null )
        {
            createTrashViewer();
        }
        return this.trashViewer;
    }

    public AllViewerSection getAllSection()
    {
        return this.allSection;
    }

    public TaggedViewerSection getTaggedSection()
    {
        return this.taggedSection;
    }

    public MobileViewerSection getMobileSection()
    {
        return this.mobileSection;
    }

    public TwitterViewerSection getTwitterSection()
    {
        return this.twitterSection;
    }

    public TrashViewerSection getTrashSection()
    {
        return this.trashSection;
    }

    /**
     * Determines the active viewer
     * 
     * @return the active thought tree viewer
     */
    public TreeViewer getActiveViewer()
    {
        // Default is the principal "all" thought viewer
        if( this.activeViewer == null )
        {
            // The fallback is stored, so later calls return the all viewer until a shelf selection
            // changes it. It stays null if the all viewer does not exist.
            this.activeViewer = this.allViewer;
        }
        return this.activeViewer;
    }

    /**
     * Determines if the mobile viewer exists
     * 
     * @return true if it exists, otherwise false
     */
    public boolean hasMobileViewer()
    {
        // This checks the viewer field, not the section field.
        if( this.mobileViewer != null )
        {
            return true;
        }
        return false;
    }
}
