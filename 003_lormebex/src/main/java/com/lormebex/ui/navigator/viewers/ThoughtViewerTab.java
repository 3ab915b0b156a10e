/*
 * Builds and keeps up the main thought tab of the navigator shelf, a tree with a search box, a
 * toolbar and drag-and-drop moves. The constructor creates the shelf item, loads the saved sort
 * order and starts in CLEAR_SEARCH mode. createViewer then fills the item, loads filtered content
 * and wires the listeners. sorter3 holds the user's chosen sorter, because the viewer's overridden
 * setSorter updates it for every sorter except ProjectEndDateSorter. refresh reloads the content,
 * reapplies the current search pattern and restores the expanded nodes.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.cache.ImageCache;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.navigator.ToolItemDropdownListener;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.dnd.ThoughtDragAdapter;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.sorter.ProjectEndDateSorter;
import com.lormebex.ui.search.SearchCriteria;
import com.lormebex.ui.search.SearchResultFactory;
import com.lormebex.ui.actions.DaoProvider;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

public class ThoughtViewerTab extends ShelfNavigatorViewer {

    public static final String THOUGHT_VIEWER_NAME = "ThoughtViewer";
    private TreeViewer viewer;
    /**
     * Starts with the single entry TWEETS. It is passed, together with the inherited hiddenStates,
     * to loadFiltered each time content is loaded.
     */
    private Set types = new HashSet<ThoughtType>();
    /**
     * One provider instance is kept for the tab's lifetime and handed to the viewer in
     * createViewer.
     */
    private final TreeContentProvider contentProvider = new TreeContentProvider();
    /**
     * Final because the constructor creates it before createViewer, so getShelfItem returns it as
     * soon as the tab exists.
     */
    private final PShelfItem shelfItem;
    private ToolItem sortToolItem;
    /**
     * The sorter the user chose; a ProjectEndDateSorter set on the viewer never replaces it.
     */
    private ViewerSorter sorter3;
    /**
     * Compared with UNKNOWN_SEARCH in refresh to decide whether a search pattern is applied again.
     */
    private SearchCriteria searchMode;

    public ThoughtViewerTab(final PShelf shelf, IWorkbenchPartSite workbenchSite,
            IViewSite viewSite) {
        super(shelf, workbenchSite, viewSite);
        types.add(ThoughtType.TWEETS);
        shelfItem = createShelfItem();
        sorter3 = loadSorter();
        searchMode = SearchCriteria.CLEAR_SEARCH;
    }

    /**
     * Falls back to the creation-date sorter when the "last-thought-sorting-order" setting is
     * null, empty or unreadable, and logs the read error. A stored value equal to the free-hand
     * sorter's value as a string also gives creation-date order when LicenseChecker reports no
     * license. Every other value goes through SorterName.fromValue.
     */
    public ViewerSorter loadSorter() {
        SorterFactory sorterFactory = SorterFactory.getInstance();
        try {
            String sorterName = DaoProvider.getSettingDao().getSetting("last-thought-sorting-order");

            if (sorterName == null || StringHelper.isEmpty(sorterName)) {
                return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
            }
            if (sorterName.equals(String.valueOf((SorterName.FREE_HAND_SORTER.getValue())))) {
                if (!LicenseChecker.isLicensed()) {
                    // free hand sorter only with a license
                    return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
                }
            }
            return sorterFactory.createSorter(SorterName.fromValue(sorterName));
        } catch (ThoughtDataException ex) {
            LogHelper.logError("Can't read last thought sorting order!", ex);
            return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
        }
    }

    private PShelfItem createShelfItem() {
        PShelfItem thoughtItem = new PShelfItem(shelf, SWT.NONE);
        thoughtItem.setData("ItemName", THOUGHT_VIEWER_NAME);
        thoughtItem.setText(Messages.NavigationThoughtViewer_0);
        thoughtItem.getBody().setLayout(new FillLayout());
        thoughtItem.setImage(imageRegistry.getImage("icons/items/page.png"));
        return thoughtItem;
    }

    @Override
    public TreeViewer createViewer() {
        Composite shelfBody = createShelfBody(shelfItem);

        // addToolbar runs updateSortIcon while viewer is still null, so the first icon comes from
        // sorter3.
        addSearchBox(shelfBody, false);
        addToolbar(shelfBody);
        GridData gd = createGridData();

        // Every setSorter call on this viewer records the sorter in sorter3 unless it is a
        // ProjectEndDateSorter. Example: the user picks name order and a search then sets
        // ProjectEndDateSorter. The tree sorts by end date, but sorter3 and getSorter still give
        // the NameSorter.
        viewer = new TreeViewer(shelfBody, SWT.NONE) {
            @Override
            public void setSorter(ViewerSorter chosen) {
                // the predefined searches set their own sorter: keep the one the user chose
                if (!(chosen instanceof ProjectEndDateSorter)) {
                    sorter3 = chosen;
                }
                super.setSorter(chosen);
            }
        };
        viewer.getTree().setLayoutData(gd);
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(contentProvider);
        viewer.setLabelProvider(new ThoughtLabelProvider());
        // This call goes through the override above, so sorter3 is assigned to itself.
        viewer.setSorter(sorter3);
        // The first load passes null as the first argument, alongside the type set and the hidden
        // states.
        viewer.setInput(loadFiltered(null, types, hiddenStates));
        // The inherited field named sorter is added as a filter and is separate from sorter3.
        viewer.addFilter(sorter);

        viewer.addDoubleClickListener(new ThoughtDoubleClickListener(this));

        viewer.addSelectionChangedListener(new ThoughtSelectionListener(this));

        // From here on, the local name types means this transfer array, not the thought-type
        // field. Drag and drop both use the local selection transfer and offer only move
        // operations.
        Transfer[] types = new Transfer[]{LocalSelectionTransfer.getTransfer()};
        viewer.addDragSupport(DND.DROP_MOVE, types, new ThoughtDragAdapter(viewer));
        viewer.addDropSupport(DND.DROP_MOVE, types, new TweetDropAdapter(viewer));
        return viewer;
    }

    private void addToolbar(Composite shelfBody) {
        ToolBar toolBar = createToolBar(shelfBody);

        // expand/collapse
        addExpandAllButton(toolBar,
                "com.lormebex.ui.commands.collapseAllThoughtViewerElementsCommand",
                "com.lormebex.ui.commands.expandAllThoughtViewerElementsCommand");
        addRefreshButton(toolBar, "com.lormebex.ui.commands.refreshThoughtViewerCommand", true);

        // sort
        sortToolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        sortToolItem.setText(""); // sort
        // updateSortIcon writes to sortToolItem, so it must come after the item is created.
        updateSortIcon();

        // create drop down menu (accessible by clicking arrow at the button)
        ToolItemDropdownListener listener = new ToolItemDropdownListener(sortToolItem, handlerService);

        // text/img/commandId
        listener.addItem(Messages.NavigationThoughtViewer_1, ImageCache.getInstance()
                .getImage("icons/apps/font.png"),
                "com.lormebex.ui.commands.SortByNameThoughtViewerCommand");
        listener.addItem(Messages.NavigationThoughtViewer_2, ImageCache.getInstance()
                .getImage("icons/apps/time_add.png"),
                "com.lormebex.ui.commands.SortByCreationDateThoughtViewerCommand");
        listener.addItem(Messages.NavigationThoughtViewer_3, ImageCache.getInstance()
                .getImage("icons/apps/time_mod.png"),
                "com.lormebex.ui.commands.SortByModificationDateThoughtViewerCommand");
        listener.addItem(Messages.NavigationThoughtViewer_4, ImageCache.getInstance()
                .getImage("icons/apps/time_viewed.png"),
                "com.lormebex.ui.commands.SortByLastViewDateThoughtViewerCommand");
        listener.addItem(Messages.NavigationThoughtViewer_5, ImageCache.getInstance()
                .getImage("icons/apps/color_swatch.png"),
                "com.lormebex.ui.commands.SortByColorThoughtViewerCommand");

        // The six entries' icons are the same ones that updateSortIcon's six sorter-specific
        // branches choose.
        listener.addItem(Messages.NavigationThoughtViewer_6, ImageCache.getInstance()
                .getImage("icons/apps/arrow_up_down.png"),
                "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand");
        sortToolItem.addSelectionListener(listener);
        toolBar.pack();
    }

    /**
     * Prefers the viewer's live sorter over sorter3, so during a search the icon follows the
     * ProjectEndDateSorter. That sorter, like any sorter not listed, falls to the creation-date
     * icon, the same one CreateDateSorter gets.
     */
    public void updateSortIcon() {
        ImageCache reg = ImageCache.getInstance();
        Image img = null;
        ViewerSorter sorter = sorter3;

        if (viewer != null && viewer.getSorter() != null) {
            sorter = viewer.getSorter();
        }

        if (sorter instanceof CreateDateSorter) {
            img = reg.getImage("icons/apps/time_add.png");
        } else if (sorter instanceof FreeHandSorter) {
            img = reg.getImage("icons/apps/arrow_up_down.png");
        } else if (sorter instanceof LastViewDateSorter) {
            img = reg.getImage("icons/apps/time_viewed.png");
        } else if (sorter instanceof ModificationDateSorter) {
            img = reg.getImage("icons/apps/time_mod.png");
        } else if (sorter instanceof NameSorter) {
            img = reg.getImage("icons/apps/font.png");
        } else if (sorter instanceof ColorSorter) {
            img = reg.getImage("icons/apps/color_swatch.png");
        } else {
            img = reg.getImage("icons/apps/time_add.png");
        }
        sortToolItem.setImage(img);
    }

    @Override
    public void refresh() {
        if (viewer != null) {
            // keep expanded elements expanded after refresh
            Object[] expanded = null;
            TreePath[] expandedPaths = null;

            // If reading the expanded state throws, the error is logged and the refresh goes on
            // without restoring expansion.
            try {
                expanded = viewer.getExpandedElements();
                expandedPaths = viewer.getExpandedTreePaths();
            } catch (Exception ex) {
                LogHelper.logError("Refresh tree problem:", ex);
            }
            viewer.setInput(loadFiltered(null, types, hiddenStates));
            // Any mode except UNKNOWN_SEARCH has its pattern rebuilt by SearchResultFactory and
            // applied. That includes the initial CLEAR_SEARCH mode.
            if (searchMode != SearchCriteria.UNKNOWN_SEARCH) {
                applyFilter(SearchResultFactory.buildSearchResult(getSearchMode()).getPattern(), true);
            }
            // Passing true also updates the labels of elements already shown.
            viewer.refresh(true);

            // Expansion is restored only after the refresh, and only the forms that were captured.
            // Elements and paths are both reapplied when both were read.
            if (expanded != null) {
                viewer.setExpandedElements(expanded);
            }

            if (expandedPaths != null) {
                viewer.setExpandedTreePaths(expandedPaths);
            }
        }
    }

    public PShelfItem getShelfItem() {
        return shelfItem;
    }

    /**
     * Null until createViewer has run.
     */
    public TreeViewer getViewer() {
        return viewer;
    }

    public ToolItem getSortItem() {
        return sortToolItem;
    }

    public SearchCriteria getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(SearchCriteria searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Only forwards to setSearchMode; the new mode takes effect at the next refresh.
     */
    public void setSearchCriteria(SearchCriteria searchCriteria) {
        setSearchMode(searchCriteria);
    }

    /** The sorter last chosen for this viewer (set again when a search ends). */
    public ViewerSorter getSorter() {
        return sorter3;
    }
}
