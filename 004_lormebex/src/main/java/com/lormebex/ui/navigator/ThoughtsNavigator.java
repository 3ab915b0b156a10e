package com.lormebex.ui.navigator;

import com.lormebex.Activator;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.ThoughtOccurrence;
import com.lormebex.errors.ErrorDialogs;
import com.lormebex.ui.navigator.dnd.MobileThoughtViewer;
import com.lormebex.ui.navigator.dnd.TaggedViewer;
import com.lormebex.ui.navigator.dnd.ThoughtViewer;
import com.lormebex.ui.navigator.dnd.TrashViewer;
import com.lormebex.ui.navigator.dnd.TwitterViewer;
import com.lormebex.ui.util.DaoFactory;
import com.lormebex.ui.util.SyncUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Our ThoughtNavigator. Shows Thought occurrences.
 * 
 * 
 */
public class ThoughtsNavigator extends ViewPart {

    /** ID under which this view shall be identified */
    public static final String viewId = "com.lormebex.view.navigator.ThoughtsNavigator";

    /** represents the holding viewer, aka list of used Thought viewers */
    private PShelf shelf;
    /** represents the Thought tree controller of the list/tree */
    TreeViewer allViewer;
    /** represents the mobile thought tree controller of the list/tree */
    TreeViewer mobileViewer;
    /** represents the tagged thought tree controller of the list/tree */
    TreeViewer taggedViewer;
    /** represents the trashed thought tree controller of the list/tree */
    TreeViewer trashViewer;
    /** represents the Thought tree controller of the list/tree */
    ThoughtViewer allViewerController;
    /** represents the tagged Thought tree controller of the list/tree (can be <code>null</code>) */
    private TaggedViewer taggedViewerController;
    /** the actually selected viewer */
    TreeViewer selectedViewer;
    /** represents the tweet tree controller of the list/tree (can be <code>null</code> */
    TreeViewer twitterViewer;
    /** the tweet tree controller (can be <code>null</code>) */
    private TwitterViewer twitterViewerController;
    /** the trash tree controller (can be <code>null</code>) */
    private TrashViewer trashViewerController;
    /** the mobile thought tree controller (can be <code>null</code>) */
    private MobileThoughtViewer mobileViewerController;

    /**
     * Default constructor
     */
    public ThoughtsNavigator() {
        super();
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPart#createPartControl(Composite)
     */
    public void createPartControl(Composite parent) {

        // register us at the activator
        Activator.getDefault().setThoughtsNavigator(this);

        ThoughtOccurrence to;
        try {
            to = ModelHelper.getThoughtOccurrence();
        } catch (ThoughtDataException e1) {
            // notify user and log the error
            ErrorDialogs.showErrorWithLog("DB Error", "Can't retrieve thought occurrence!", e1, true);
            // default occurrence object for consistent continue
            to = new ThoughtOccurrence();
        }

        this.shelf = new PShelf(parent, SWT.SIMPLE);
        // set drop down renderer
        ColorRegistry colorReg = ColorRegistry.getInstance();
        RedmondShelfRenderer rend = new RedmondShelfRenderer();
        shelf.setRenderer(rend);
        rend.setGradient1(colorReg.getColor(0xE2, 0xEE, 0xFF));
        rend.setGradient2(colorReg.getColor(0xC0, 0xD8, 0xFF));
        rend.setSelectedGradient1(colorReg.getColor(0xC0, 0xD8, 0xFF));
        rend.setSelectedGradient2(colorReg.getColor(0xE8, 0xE8, 0xE8));
        rend.setHoverGradient1(colorReg.getColor(0xFF, 0xA2, 0x00));
        rend.setHoverGradient2(colorReg.getColor(0xFF, 0xD7, 0x8B));
        rend.setForeground(colorReg.getColor(0x00, 0x00, 0x00));
        rend.setSelectedForeground(colorReg.getColor(0x00, 0x00, 0x00));
        rend.setLineColor(colorReg.getColor(0x9F, 0x9F, 0x9F));
        shelf.addSelectionListener(new NavigatorSelectionListener(this));

        try {
            // build standard viewer
            createAllViewer();

            // build additional viewer if needed
            if (to.hasTrashed()) {
                createTrashViewer();
            }
            if (to.hasTweets()) {
                createTwitterViewer();
            }
            if (DaoFactory.getTagDao().countTags() > 0) {
                createTaggedViewer();
            }

            // build mobile viewer if needed
            if (SyncUtil.isSyncEnabled()) {
                int count = DaoFactory.getThoughtDao().countByState(ThoughtState.MOBILE);
                if (count > 0) {
                    createMobileViewer();
                }
            }
        } catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("DB Error", "Can't retrieve thoughts!", e, true);
        }
    }

    /**
     * Creates a viewer that shows mobile thoughts.
     */
    private void createMobileViewer() {
        mobileViewerController = new MobileThoughtViewer(shelf, getSite(), getViewSite());
        mobileViewer = mobileViewerController.createViewer();
        mobileViewerController.setupViewer(mobileViewer, "com.lormebex.ui.navigator.MobileViewer");
    }

    /**
     * Creates a viewer that shows thoughts containing tweets.
     */
    private void createTwitterViewer() {
        twitterViewerController = new TwitterViewer(shelf, getSite(), getViewSite());
        twitterViewer = twitterViewerController.createViewer();
    }

    /**
     * Creates a viewer that shows all thoughts.
     */
    private void createAllViewer() {
        allViewerController = new ThoughtViewer(shelf, getSite(), getViewSite());
        allViewer = allViewerController.createViewer();
        allViewerController.setupViewer(allViewer, "com.lormebex.ui.navigator.AllViewer");
        // register at context
        Activator.getDefault().getContextService().registerControl(allViewer);
    }

    /**
     * Creates a viewer that shows tagged thoughts.
     */
    private void createTaggedViewer() {
        taggedViewerController = new TaggedViewer(shelf, getSite(), getViewSite());
        taggedViewer = taggedViewerController.createViewer();
        taggedViewerController.setupViewer(taggedViewer, "com.lormebex.ui.navigator.TaggedViewer");
    }

    /**
     * Creates a viewer that shows trashed thoughts.
     */
    private void createTrashViewer() {
        trashViewerController = new TrashViewer(shelf, getSite(), getViewSite());
        trashViewer = trashViewerController.createViewer();
        trashViewerController.setupViewer(trashViewer, "com.lormebex.ui.navigator.TrashViewer");
    }

    /**
     * Selects the right viewer depending on given event.
     * 
     * @param event the shelf selection event
     */
    final void onShelfSelection(SelectionEvent event) {

        if (event != null) {
            if (event.getSource() instanceof PShelf) {
                PShelf sShelf = (PShelf) event.getSource();
                PShelfItem item = sShelf.getSelection();
                String name = (String) item.getData("ItemName");
                if (taggedViewer != null && name != null && name.equals("TaggedViewer")) {
                    selectedViewer = taggedViewer;
                }
                // then check all view only
                if (allViewer != null && name != null && name.equals("ThoughtViewer")) {
                    selectedViewer = allViewer;
                }
                // then check twitter only
                if (twitterViewer != null && name != null && name.equals("TwitterViewer")) {
                    selectedViewer = twitterViewer;
                }
                // then check trash only
                if (trashViewer != null && name != null && name.equals("TrashViewer")) {
                    selectedViewer = trashViewer;
                }
                // then check mobile only
                if (mobileViewer != null && name != null && name.equals("MobileViewer")) {
                    selectedViewer = mobileViewer;
                }
            }
        }

    }

    /**
     * Removes the Twitter viewer
     */
    public void hideTwitterViewer() {

        if (twitterViewerController != null && shelf != null) {
            twitterViewerController.dispose();
            twitterViewerController = null;
            twitterViewer = null;
        }
    }

    /**
     * Shows the Twitter viewer
     */
    public void showTwitterViewer() {
        if (twitterViewerController == null && shelf != null) {
            createTwitterViewer();
            shelf.redraw();
        }
    }

    /**
     * Shows the Trash viewer
     */
    public void showTrashViewer() {
        if (trashViewerController == null && shelf != null) {
            createTrashViewer();
            shelf.redraw();
        } else {
            // viewer already exists, so refresh it
            trashViewerController.reload();
        }
    }

    /**
     * Removes the Trash viewer
     */
    public void hideTrashViewer() {

        if (trashViewerController != null && shelf != null) {
            trashViewerController.disposeItem();
            trashViewerController = null;
            trashViewer = null;
            shelf.redraw();
        }
    }

    /**
     * Removes the Tagged viewer
     */
    public void hideTaggedViewer() {

        if (taggedViewerController != null && shelf != null) {
            taggedViewerController.removeItem();
            taggedViewerController = null;
            taggedViewer = null;
            shelf.redraw();
        }
    }

    /**
     * Shows the mobile viewer
     */
    public void showMobileViewer() {
        if (mobileViewerController == null && shelf != null) {
            createMobileViewer();
            shelf.redraw();
        }
    }

    /**
     * Removes the Mobile viewer
     */
    public void hideMobileViewer() {

        if (mobileViewerController != null && shelf != null) {
            mobileViewerController.disposeItem();
            mobileViewerController = null;
            mobileViewer = null;
            shelf.redraw();
        }

    }

    /**
     * Shows the Tagged viewer
     */
    public void showTaggedViewer() {
        if (taggedViewerController == null && shelf != null) {
            createTaggedViewer();
            shelf.redraw();
        }
    }

    /**
     * Method that implements unspecified async viewer refresh.
     */
    public void refreshViewers(){
        getSite().getShell().getDisplay().asyncExec(new NavigatorRefreshTask(this));
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
    public void setFocus() {
        allViewer.getControl().setFocus();
    }

    /**
     * Returns all active viewers.
     * 
     * @return the active viewers
     */
    public List getVisibleViewers() {
        List ret = new ArrayList();

        if(allViewer != null) {
            ret.add(allViewer);
        }

        if(taggedViewer != null) {
            ret.add(taggedViewer);
        }

        if(trashViewer != null) {
            ret.add(trashViewer);
        }

        if(mobileViewer != null) {
            ret.add(mobileViewer);
        }
        return ret;
    }

    /**
     * Answers the mobile viewer
     * 
     * @return the mobile viewer
     */
    public TreeViewer getMobileViewer() {
        if (mobileViewer == null) {
            createMobileViewer();
        }
        return mobileViewer;
    }

    /**
     * Answers the tagged viewer
     * 
     * @return the tagged viewer
     */
    public TreeViewer getTaggedViewer() {
        if (taggedViewer == null) {
            createTaggedViewer();
        }
        return taggedViewer;
    }

    /**
     * Answers the all thoughts viewer
     * 
     * @return The all thoughts viewer
     */
    public TreeViewer getAllViewer() {
        if (allViewer == null) {
            createAllViewer();
        }
        return allViewer;
    }

    /**
     * Answers the Twitter viewer
     * 
     * @return the twitter viewer
     */
    public TreeViewer getTwitterViewer() {
        if (this.twitterViewer == null) {
            createTwitterViewer();
        }
        return twitterViewer;
    }

    /**
     * Answers the Trash viewer
     * 
     * @return the trash viewer
     */
    public TreeViewer getTrashViewer() {
        if (this.trashViewer == null) {
            createTrashViewer();
        }
        return trashViewer;
    }

    /**
     * Answers the all ThoughtViewer
     * 
     * @return the all thoughts viewer
     */
    public ThoughtViewer getAllViewerController() {
        return allViewerController;
    }

    /**
     * Answers the tagged ThoughtViewer
     * 
     * @return the tagged viewer
     */
    public TaggedViewer getTaggedViewerController() {
        return taggedViewerController;
    }

    /**
     * Answers the mobile viewer
     * 
     * @return the mobile viewer
     */
    public MobileThoughtViewer getMobileViewerController() {
        return mobileViewerController;
    }

    /**
     * Answers the Twitter ThoughtViewer
     * 
     * @return the twitter viewer
     */
    public TwitterViewer getTwitterViewerController() {
        return twitterViewerController;
    }

    /**
     * Answers the Trash TrashViewer
     * 
     * @return the trash viewer
     */
    public TrashViewer getTrashViewerController() {
        return trashViewerController;
    }
    
    /**
     * Answers the currently active viewer.
     * 
     * @return The currently active viewer
     */
    public TreeViewer getSelectedViewer(){
        if (this.selectedViewer == null) {
            this.selectedViewer = allViewer;
        }
        return this.selectedViewer;
    }
    
    /**
     * Checks if the mobile viewer exists.
     * 
     * @return <code>TRUE</code> if the mobile viewer exists or <code>FALSE</code> otherwise
     */
    public boolean hasMobileViewer(){
        if (this.mobileViewer != null) {
            return true;
        }
        return false;
    }
}
