/*
 * Builds a collapsible shelf panel that shows stored tweets as a tree grouped by month, with a
 * search box and a toolbar for refreshing and expanding or collapsing all nodes. createViewer must
 * run first: it creates the shelf item, the refresh button and the tree viewer, and refresh,
 * enableRefresh, disableRefresh and dispose all act on those. Each time the tree gets new input,
 * buildModel reads every tweet from the DAO and rebuilds the month groups from scratch.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.cache.ImageCache;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.TwitterSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Responsible for creation and initialization of tweet related viewer.
 * 
 */
public class TwitterViewer extends ShelfNavigatorViewer {

    public static final String VIEWER_NAME = "TwitterViewer";
    public static final long DEFAULT_ID = -23;

    TreeViewer viewer;
    private ToolItem refreshItem;
    private PShelfItem shelfItem;

    /**
     * TwitterViewer default constructor.
     *
     * @param shelf
     * @param partSite
     * @param viewSite
     */
    public TwitterViewer(PShelf shelf, IWorkbenchPartSite partSite, IViewSite viewSite) {
        super(shelf, partSite, viewSite);
    }

    /*
     * (non-Javadoc)
     * @see com.lormebex.ui.navigator.viewers.ShelfNavigatorViewer#createViewer()
     */
    @Override
    public TreeViewer createViewer() {
        shelfItem = new PShelfItem(shelf, SWT.NONE);
        // The shelf item is tagged with VIEWER_NAME under the "ItemName" key so it can be told
        // apart from other shelf items.
        shelfItem.setData("ItemName", VIEWER_NAME);
        String username = TwitterSettings.getUsername();
        String buttonName = "Tweets";

        // With no username set, the button reads just "Tweets"; otherwise it reads, for example,
        // "Tweets (alice)".
        if (username != null) {
            buttonName = buttonName + " (" + username + ")";
        }

        shelfItem.setText(buttonName);
        shelfItem.getBody().setLayout(new FillLayout());
        shelfItem.setImage(ImageCache.getInstance().getImage("icons/items/tweets.png"));
        Composite container = createShelfBody(shelfItem);
        GridData gridData = createGridData();

        addSearchBox(container, true);
        // The search box and toolbar are added before the tree, so they sit above it in the
        // container.
        createToolBar2(container);

        viewer = new TreeViewer(container, SWT.NONE);
        viewer.getTree().setLayoutData(gridData);
        // Hash lookup lets the viewer find items by their element's equals and hashCode rather
        // than by identity.
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(new TreeContentProvider());
        viewer.setLabelProvider(new ThoughtLabelProvider());
        viewer.addFilter(sorter);
        viewer.setInput(buildModel());
        viewer.addDoubleClickListener(new TweetDoubleClickListener(this));

        return viewer;
    }

    /**
     * Builds the tree model: tweets grouped under one node per month.
     */
    private ThoughtNode buildModel() {
        ThoughtNode root = new ThoughtNode("", ThoughtType.THOUGHT, Thought.NO_PARENT_ID.longValue(),
                ThoughtState.VISIBLE);

        // Each tweet needs a non-null created date, because the sort below compares them directly.
        List<Thought> thoughts = thoughtDao.getThoughtsByType(ThoughtType.TWEETS);
        // newest first, so that each month is one group
        thoughts.sort((first, second) -> second.getCreatedDate().compareTo(first.getCreatedDate()));
        Date currentDate = new Date();
        // previousDate starts as the current time, but the null check on currentMonthNode still
        // forces a group for the first tweet even when its month differs.
        Date previousDate = currentDate;

        ThoughtNode currentMonthNode = null;

        // isGroup marks month nodes as group nodes, unlike the tweet nodes placed under them.
        boolean isGroup = true;

        for (Thought thought : thoughts) {
            // Trashed tweets are skipped before previousDate is updated, so they never split or
            // start a month group.
            if (ThoughtState.getThoughtState(thought.getState()) == ThoughtState.TRASH) {
                continue;
            }
            currentDate = thought.getCreatedDate();

            // Because tweets are sorted newest first, a month group ends as soon as the month
            // changes. For example, two March tweets and then one February tweet from the same
            // year give a "March" node with two children, then a "February" node with one.
            if (!isSameMonth(currentDate, previousDate) || currentMonthNode == null) {
                // The month node's id is the time in milliseconds of the newest tweet in that
                // month.
                long itemId = currentDate.getTime();
                currentMonthNode = new ThoughtNode(formatDateLabel(currentDate), ThoughtType.TWEETS, itemId, isGroup,
                        ThoughtState.VISIBLE);
                root.addChild((ThoughtNode) currentMonthNode);
            }

            ThoughtType childType = ThoughtType.getThoughtType(thought.getType());
            ThoughtState childState = ThoughtState.getThoughtState(thought.getState());

            ThoughtNode thoughtNode = new ThoughtNode(thought.getTitle(), childType, thought.getId(),
                    thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(), null,
                    thought.getSortIndex(), childState, null, null, null);

            currentMonthNode.addChild((ThoughtNode) thoughtNode);
            // previousDate only moves forward to tweets that were actually added.
            previousDate = currentDate;
        }

        return root;
    }

    private String formatDateLabel(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);

        // The label joins the year and the full month name in the default locale, for example
        // "2024 : March".
        String label = String.valueOf(year) + " : " + new SimpleDateFormat("MMMM").format(date);
        return label;
    }

    private boolean isSameMonth(Date currentDate, Date previousDate) {
        boolean isTheSame = false;
        int currentMonth = getMonth(currentDate);
        int currentYear = getYear(currentDate);
        int previousMonth = getMonth(previousDate);
        int previousYear = getYear(previousDate);

        // The year is compared too, so the same month in two different years makes separate
        // groups.
        if (currentMonth == previousMonth && currentYear == previousYear) {
            isTheSame = true;
        }

        return isTheSame;
    }

    private int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so January is 0. This only matters when comparing months,
        // never for display.
        return calendar.get(Calendar.MONTH);
    }

    private int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Creates the tool-bar with the refresh and expand/collapse buttons.
     *
     * @param parent
     */
    private void createToolBar2(Composite parent) {
        ToolBar toolBar = createToolBar(parent);
        String refreshCmdId = "com.lormebex.ui.commands.refreshTweetViewerCommand";
        // The refresh button starts enabled only when the Twitter account is enabled, and it is
        // kept so it can be toggled later.
        refreshItem = addRefreshButton(toolBar, refreshCmdId, TwitterSettings.isAccountEnabled());
        String collapseCmdId = "com.lormebex.ui.commands.collapseAllTweetViewerElementsCommand";
        String expandCmdId = "com.lormebex.ui.commands.expandAllTweetViewerElementsCommand";
        addExpandAllButton(toolBar, collapseCmdId, expandCmdId);
        toolBar.pack();
    }

    /*
     * (non-Javadoc)
     * @see com.lormebex.ui.navigator.viewers.ShelfNavigatorViewer#refresh()
     */
    @Override
    public void refresh() {
        // viewer is null until createViewer has run, so calling refresh before then does nothing.
        if (viewer != null) {
            // A new model is built from the DAO each time, so added or trashed tweets show up
            // without keeping any earlier tree.
            viewer.setInput(buildModel());
            viewer.refresh();
        }
    }

    public void enableRefresh() {
        if (refreshItem != null) {
            // refreshItem is null until the toolbar is built; calling this before then does
            // nothing.
            if (!refreshItem.isEnabled()) {
                refreshItem.setEnabled(true);
            }
        }
    }

    public void disableRefresh() {
        // This mirrors enableRefresh: it only changes the button if it exists and is currently
        // enabled.
        if (refreshItem != null) {
            if (refreshItem.isEnabled()) {
                refreshItem.setEnabled(false);
            }
        }
    }

    public void dispose() {
        // createViewer must have run first, otherwise shelfItem is null and this throws
        // NullPointerException.
        shelfItem.dispose();
    }
}
