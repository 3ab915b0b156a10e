/*
 * Builds the thoughts panel of a PShelf navigator: a shelf item holding a search box, a tool bar
 * and a tree of thoughts limited to the types in thoughtTypes. The tree supports sorting,
 * move-only drag and drop, double-click editing and status-line updates. The constructor creates
 * the shelf item and picks the starting sorter from a saved setting. createViewer must run before
 * reload does anything, and before updateSortIcon can be called, because viewer and sortItem are
 * only assigned there. reload rebuilds the input while keeping expanded nodes open and re-applying
 * the current search.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.errors.StringUtils;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.navigator.ToolItemDropdownListener;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.sorter.ColorSorter;
import com.lormebex.ui.navigator.sorter.CreateDateSorter;
import com.lormebex.ui.navigator.sorter.FreeHandSorter;
import com.lormebex.ui.navigator.sorter.LastViewDateSorter;
import com.lormebex.ui.navigator.sorter.ModificationDateSorter;
import com.lormebex.ui.navigator.sorter.NameSorter;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.search.SearchCriteria;
import com.lormebex.ui.search.SearchResult;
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

public class ThoughtViewer extends ShelfViewer {

  public static final String VIEWER_NAME = "ThoughtViewer";

  /**
   * Null until createViewer runs; reload and updateSortIcon both check for that.
   */
  private TreeViewer viewer;

  private final TreeContentProvider contentProvider = new TreeContentProvider();
  private final PShelfItem shelfItem;
  private ToolItem sortItem;
  /**
   * Chosen once by createSorter in the constructor, installed on the tree in createViewer, and
   * used by updateSortIcon as the fallback whenever the tree has no sorter yet.
   */
  private ViewerSorter sorter4;
  /**
   * Starts as CLEAR_SEARCH; setSearchMode only stores the value, which takes effect on the next
   * reload.
   */
  private SearchCriteria searchMode;

  /**
   * Thought types passed to buildFilteredTree for the tree input; the constructor adds only
   * TWEETS.
   */
  private Set thoughtTypes = new HashSet<ThoughtType>();

  public ThoughtViewer(PShelf parentShelf, IWorkbenchPartSite partSite,
      IViewSite viewSite) {
    super(parentShelf, partSite, viewSite);

    thoughtTypes.add(ThoughtType.TWEETS);

    shelfItem = createShelfItem();
    sorter4 = createSorter();
    searchMode = SearchCriteria.CLEAR_SEARCH;
  }

  /**
   * Maps the saved "last-thought-sorting-order" setting to a sorter. A null or empty value gives
   * the creation-date sorter, and so does a saved free-hand id when LicenseChecker.isLicensed is
   * false. Any other value goes through SorterName.fromId. For example, a setting equal to
   * String.valueOf(FREE_HAND_SORTER.getId()) on an unlicensed install yields CREATE_DATE_SORTER. A
   * ThoughtDataException while reading the setting is logged and also falls back to creation-date
   * sorting.
   */
  public ViewerSorter createSorter() {
    final SorterFactory sorterFactory = SorterFactory.getInstance();
    try {
      final String lastSortingOrder = DaoProvider.getSettingsDao().getValue(
          "last-thought-sorting-order");
      if (lastSortingOrder == null || StringUtils.isEmpty(lastSortingOrder)) {
        return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
      }

      // Free hand sorting falls back to creation date sorting when unlicensed
      if (lastSortingOrder.equals(String.valueOf(SorterName.FREE_HAND_SORTER.getId()))) {
        if (!LicenseChecker.isLicensed()) {
          return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
        }
      }

      return sorterFactory.createSorter(SorterName.fromId(lastSortingOrder));
    } catch (ThoughtDataException e) {
      LogHelper.error("Can't read last thought sorting order!", e);
    }
    return sorterFactory.createSorter(SorterName.CREATE_DATE_SORTER);
  }

  /**
   * Creates this viewer's entry in the parent shelf. It is tagged with VIEWER_NAME under the
   * "ItemName" data key and gets a FillLayout body, the localized title and the page icon.
   */
  private PShelfItem createShelfItem() {
    final PShelfItem shelfItem = new PShelfItem(shelf, SWT.NONE);
    shelfItem.setData("ItemName", VIEWER_NAME);
    final String itemTitle = Messages.NavigationThoughtViewer_0;
    shelfItem.setText(itemTitle);
    final FillLayout layout = new FillLayout();
    shelfItem.getBody().setLayout(layout);
    shelfItem.setImage(EventsViewer.loadImage("icons/items/page.png"));
    return shelfItem;
  }

  @Override
  public TreeViewer createViewer() {
    // Stacks the search box, the tool bar and then the tree in the shelf panel. The tool bar is
    // built before viewer is assigned, so the updateSortIcon call made there falls back to
    // sorter4.
    final Composite viewerContainer = createShelfPanel(shelfItem);

    createSearchBox(viewerContainer, false);
    createToolBar2(viewerContainer);

    final GridData gridData = createGridData();

    viewer = new TreeViewer(viewerContainer, SWT.NONE);

    viewer.getTree().setLayoutData(gridData);
    // Hash lookup makes JFace find tree items by element through a hash table, so node equals and
    // hashCode must stay stable while they are shown.
    viewer.setUseHashlookup(true);
    viewer.setContentProvider(contentProvider);
    viewer.setLabelProvider(new ThoughtLabelProvider());
    viewer.setSorter(sorter4);
    // Built the same way as in reload, with null, thoughtTypes and the inherited excludedStates,
    // so the first load and later reloads give the same tree shape.
    viewer.setInput(buildFilteredTree(null, thoughtTypes, excludedStates));
    viewer.addFilter(sorter);
    viewer.addDoubleClickListener(new ThoughtDoubleClickListener(this));
    viewer.addSelectionChangedListener(new ThoughtSelectionListener(this));

    // Add drag support
    final Transfer[] types = new Transfer[]{LocalSelectionTransfer.getTransfer()};
    // Drag and drop share one LocalSelectionTransfer and the DROP_MOVE operation, so dropped items
    // arrive as the local JFace selection and only moves are offered.
    final int operations = DND.DROP_MOVE;
    viewer.addDragSupport(operations, types, new ThoughtDragAdapter(viewer));

    // Add drop support
    viewer.addDropSupport(operations, types, new ThoughtDropAdapter(viewer));

    return viewer;
  }

  /**
   * Adds the expand/collapse and refresh buttons, then a drop-down sort button whose menu gets six
   * sort commands, each with a label, an icon and a command id. The icons here are the same ones
   * updateSortIcon picks for the matching sorter classes.
   */
  private void createToolBar2(Composite viewerContainer) {
    final ToolBar toolBar = createToolBar(viewerContainer);

    final String collapseCommandId = "com.lormebex.ui.commands.collapseAllThoughtViewerElementsCommand";
    final String expandCommandId = "com.lormebex.ui.commands.expandAllThoughtViewerElementsCommand";
    addExpandCollapseButton(toolBar, collapseCommandId, expandCommandId);

    final String itemName = "com.lormebex.ui.commands.refreshThoughtViewerCommand";
    addRefreshButton(toolBar, itemName, true);

    sortItem = new ToolItem(toolBar, SWT.DROP_DOWN);
    // Empty text leaves the button showing only its icon; updateSortIcon must run after sortItem
    // is assigned because it sets that icon.
    sortItem.setText("");

    updateSortIcon();

    final ToolItemDropdownListener sortListener = new ToolItemDropdownListener(sortItem,
        handlerService);

    final String byName = Messages.NavigationThoughtViewer_1;
    final String iconNames = "icons/apps/font.png";
    final String commandName = "com.lormebex.ui.commands.SortByNameThoughtViewerCommand";
    sortListener.addSortCommand(byName, ImageCache.getInstance().getImage(iconNames), commandName);

    final String byCreationDate = Messages.NavigationThoughtViewer_2;
    final String creationDateIcon = "icons/apps/time_add.png";
    final String sortByCreationDateThought = "com.lormebex.ui.commands.SortByCreationDateThoughtViewerCommand";
    sortListener.addSortCommand(byCreationDate, ImageCache.getInstance().getImage(creationDateIcon),
        sortByCreationDateThought);

    final String modDateName = Messages.NavigationThoughtViewer_3;
    final String modDateIcon = "icons/apps/time_mod.png";
    final String modDateCommand = "com.lormebex.ui.commands.SortByModificationDateThoughtViewerCommand";
    sortListener.addSortCommand(modDateName, ImageCache.getInstance().getImage(modDateIcon),
        modDateCommand);

    final String lastViewName = Messages.NavigationThoughtViewer_4;
    final String lastViewIcon = "icons/apps/time_viewed.png";
    final String lastViewCommand = "com.lormebex.ui.commands.SortByLastViewDateThoughtViewerCommand";
    sortListener.addSortCommand(lastViewName, ImageCache.getInstance().getImage(lastViewIcon),
        lastViewCommand);

    final String colorName = Messages.NavigationThoughtViewer_5;
    final String colorIcon = "icons/apps/color_swatch.png";
    final String colorCommand = "com.lormebex.ui.commands.SortByColorThoughtViewerCommand";
    sortListener.addSortCommand(colorName, ImageCache.getInstance().getImage(colorIcon), colorCommand);

    final String freeHandName = Messages.NavigationThoughtViewer_6;
    final String freeHandIcon = "icons/apps/arrow_up_down.png";
    final String freeHandCommand = "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand";
    sortListener.addSortCommand(freeHandName, ImageCache.getInstance().getImage(freeHandIcon),
        freeHandCommand);

    sortItem.addSelectionListener(sortListener);
    toolBar.pack();
  }

  /**
   * Shows on the sort button the icon of the sorter in effect: the tree's own sorter once the tree
   * exists and has one, otherwise sorter4. Each known sorter class maps to the icon of its menu
   * entry. For example, after switching to NameSorter the button shows font.png. An unrecognized
   * sorter gets the creation-date icon, the same default createSorter uses.
   */
  public void updateSortIcon() {
    final Image image;
    final ImageCache imageCache = ImageCache.getInstance();

    Object createSorter = null;
    ViewerSorter activeSorter = sorter4; // last used or default one to load

    if (viewer != null && viewer.getSorter() != null) {
      activeSorter = viewer.getSorter();
    }

    if (activeSorter instanceof CreateDateSorter) {
      image = imageCache.getImage("icons/apps/time_add.png");
    } else if (activeSorter instanceof FreeHandSorter) {
      image = imageCache.getImage("icons/apps/arrow_up_down.png");
    } else if (activeSorter instanceof LastViewDateSorter) {
      image = imageCache.getImage("icons/apps/time_viewed.png");
    } else if (activeSorter instanceof ModificationDateSorter) {
      image = imageCache.getImage("icons/apps/time_mod.png");
    } else if (activeSorter instanceof NameSorter) {
      image = imageCache.getImage("icons/apps/font.png");
    } else if (activeSorter instanceof ColorSorter) {
      image = imageCache.getImage("icons/apps/color_swatch.png");
    } else {
      image = imageCache.getImage("icons/apps/time_add.png");
    }
    sortItem.setImage(image);
  }

  @Override
  public void reload() {
    if (viewer != null) {
      // Expanded elements and paths are captured before setInput, because replacing the input
      // discards the tree's expansion state.
      final Object[] expandedObjects = viewer.getExpandedElements();
      final TreePath[] expandedTreePaths = viewer.getExpandedTreePaths();

      viewer.setInput(buildFilteredTree(null, thoughtTypes, excludedStates));

      // Every mode except UNKNOWN_SEARCH builds a search result from getSearchMode, CLEAR_SEARCH
      // included, and feeds its items to applyItemNames.
      if (searchMode != SearchCriteria.UNKNOWN_SEARCH) {
        final SearchResult queryBuilder = SearchResultFactory.buildSearchResult(getSearchMode());

        applyItemNames(queryBuilder.getItems(), true);
      }

      // refresh(true) also updates labels, so the search changes applied above become visible
      // before expansion is restored.
      viewer.refresh(true);
      // The rebuilt input holds new node objects, so restoring expansion depends on the new nodes
      // being equal to the old ones.
      viewer.setExpandedElements(expandedObjects);
      viewer.setExpandedTreePaths(expandedTreePaths);
    }
  }

  public PShelfItem getShelfItem() {
    return shelfItem;
  }

  public TreeViewer getViewer() {
    return viewer;
  }

  public ToolItem getSortItem() {
    return sortItem;
  }

  public SearchCriteria getSearchMode() {
    return searchMode;
  }

  public void setSearchMode(SearchCriteria searchMode) {
    this.searchMode = searchMode;
  }
}
