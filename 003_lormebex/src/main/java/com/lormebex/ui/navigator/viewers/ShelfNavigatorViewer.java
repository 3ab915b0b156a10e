/*
 * Provides the shared building blocks for navigator views that live in a PShelf item. These are a
 * white, marginless two-column body; a right-aligned toolbar with expand-all and refresh buttons;
 * a search box with an optional menu of fixed searches; context-menu registration with the view
 * site; and an id filter. A subclass creates its shelf item, calls createShelfBody on it, adds a
 * toolbar or search box and then its tree, and may attach a context menu afterwards. The filter
 * field is state shared by applyFilter and showSearchResults, and each call replaces the ids it
 * holds. The methods at the end only forward to these helpers under other names.
 */
package com.lormebex.ui.navigator.viewers;

import com.lormebex.Messages;
import com.lormebex.resources.ColorCache;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.sorter.IdListFilter;
import com.lormebex.ui.search.SearchCriteria;
import com.lormebex.ui.search.SearchFieldListener;
import com.lormebex.ui.search.SearchMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.swt.IFocusService;

public abstract class ShelfNavigatorViewer extends AbstractNavigatorViewer {

  /*
   * Constants and properties.
   */

  protected static final ImageCache imageRegistry = ImageCache.getInstance();
  /**
   * Refers to the same cache instance as imageRegistry, under a second name.
   */
  protected static final ImageCache imageCache = imageRegistry;
  public static final String ITEM_NAME_KEY = "ItemName";

  protected final PShelf shelf;
  protected final IHandlerService handlerService;
  protected final IViewSite viewSite;
  /**
   * Holds the list of thought ids set through applyFilter. There is one instance per viewer,
   * created in the constructor.
   */
  protected final IdListFilter sorter;


  public ShelfNavigatorViewer(PShelf shelf, IWorkbenchPartSite partSite, IViewSite viewSite) {
    this.shelf = shelf;
    // The handler service is looked up once from the part site and is handed out through
    // getHandlerService.
    handlerService = (IHandlerService) partSite.getService(IHandlerService.class);
    this.viewSite = viewSite;
    sorter = new IdListFilter();
  }


  /**
   * Adds a search text box.
   */
  protected void addSearchBox(Composite composite, boolean plain) {
    // The box fills its cell horizontally but not vertically. It is indented 5 pixels from the
    // left and 3 from the top, with a preferred width of 150.
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = false;
    gridData.verticalAlignment = SWT.CENTER;
    gridData.horizontalAlignment = SWT.FILL;
    gridData.horizontalIndent = 5;
    gridData.verticalIndent = 3;
    gridData.widthHint = 150;

    Text searchText = new Text(composite, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH);
    searchText.setLayoutData(gridData);

    // The box is prefilled with a message text only on Windows.
    if (UiHelper.isWindows()) {
      searchText.setText(Messages.AbstractViewer_7);
    }

    // A single listener object receives key, text-change and focus events. The plain flag is
    // passed on to it as well.
    SearchFieldListener searchFieldListener = new SearchFieldListener(searchText, plain);
    searchText.addKeyListener(searchFieldListener);
    searchText.addModifyListener(searchFieldListener);
    searchText.addFocusListener(searchFieldListener);

    // A plain box gets no menu. Otherwise a popup menu of fixed searches is attached to the text
    // field.
    if (!plain) {
      Menu searchMenu = new Menu(searchText);

      // All menu items share this one listener. Each item stores its SearchCriteria under the
      // "itemName" data key, and that key is what tells the items apart.
      SearchMenuListener menuListener = new SearchMenuListener(searchText);

      MenuItem searchItem = new MenuItem(searchMenu, SWT.NONE);
      searchItem.setText(Messages.AbstractViewer_0);
      searchItem.setData("itemName", SearchCriteria.MY_NEXT_TASKS);
      searchItem.addSelectionListener(menuListener);


      new MenuItem(searchMenu, SWT.SEPARATOR);

      MenuItem tasksItem = new MenuItem(searchMenu, SWT.CASCADE);
      tasksItem.setText(Messages.AbstractViewer_1);
      // Submenus are created on the shell with DROP_DOWN style, as SWT requires for a menu
      // attached to a CASCADE item with setMenu.
      Menu tasksMenu = new Menu(viewSite.getShell(), SWT.DROP_DOWN);

      MenuItem searchTaskItem = new MenuItem(tasksMenu, SWT.NONE);
      searchTaskItem.setText(Messages.AbstractViewer_2);
      searchTaskItem.setData("itemName", SearchCriteria.OFFICE_TASKS);
      searchTaskItem.addSelectionListener(menuListener);

      searchTaskItem = new MenuItem(tasksMenu, SWT.NONE);
      searchTaskItem.setText(Messages.AbstractViewer_8);
      searchTaskItem.setData("itemName", SearchCriteria.PRIVATE_TASKS);
      searchTaskItem.addSelectionListener(menuListener);

      searchTaskItem = new MenuItem(tasksMenu, SWT.NONE);
      searchTaskItem.setText(Messages.AbstractViewer_9);
      searchTaskItem.setData("itemName", SearchCriteria.OTHER_TASKS);
      searchTaskItem.addSelectionListener(menuListener);

      searchTaskItem = new MenuItem(tasksMenu, SWT.NONE);
      searchTaskItem.setText(Messages.AbstractViewer_11);
      searchTaskItem.setData("itemName", SearchCriteria.TASKS);
      searchTaskItem.addSelectionListener(menuListener);

      tasksItem.setMenu(tasksMenu);


      // The projects submenu follows the same pattern as the tasks submenu: office, private,
      // other, and all projects.
      MenuItem projectsItem = new MenuItem(searchMenu, SWT.CASCADE);
      projectsItem.setText(Messages.AbstractViewer_12);

      Menu projectsMenu = new Menu(viewSite.getShell(), SWT.DROP_DOWN);

      MenuItem searchProjectsItem = new MenuItem(projectsMenu, SWT.NONE);
      searchProjectsItem.setText(Messages.AbstractViewer_13);
      searchProjectsItem.setData("itemName", SearchCriteria.OFFICE_PROJECTS);
      searchProjectsItem.addSelectionListener(menuListener);

      searchProjectsItem = new MenuItem(projectsMenu, SWT.NONE);
      searchProjectsItem.setText(Messages.AbstractViewer_14);
      searchProjectsItem.setData("itemName", SearchCriteria.PRIVATE_PROJECTS);
      searchProjectsItem.addSelectionListener(menuListener);

      searchProjectsItem = new MenuItem(projectsMenu, SWT.NONE);
      searchProjectsItem.setText(Messages.AbstractViewer_15);
      searchProjectsItem.setData("itemName", SearchCriteria.OTHER_PROJECTS);
      searchProjectsItem.addSelectionListener(menuListener);

      searchProjectsItem = new MenuItem(projectsMenu, SWT.NONE);
      searchProjectsItem.setText(Messages.AbstractViewer_17);
      searchProjectsItem.setData("itemName", SearchCriteria.PROJECTS);
      searchProjectsItem.addSelectionListener(menuListener);

      projectsItem.setMenu(projectsMenu);


      MenuItem eventsItem = new MenuItem(searchMenu, SWT.NONE);
      eventsItem.setText(Messages.AbstractViewer_18);
      eventsItem.setData("itemName", SearchCriteria.EVENTS);
      eventsItem.addSelectionListener(menuListener);


      new MenuItem(searchMenu, SWT.SEPARATOR);

      // The clear entry sits below a separator and carries CLEAR_SEARCH instead of a search.
      MenuItem clearItem = new MenuItem(searchMenu, SWT.NONE);
      clearItem.setText(Messages.AbstractViewer_19);
      clearItem.setData("itemName", SearchCriteria.CLEAR_SEARCH);
      clearItem.addSelectionListener(menuListener);

      searchText.setMenu(searchMenu);
    }
  }

  /**
   * Creates a viewer body for given shelf item. This composite is sized in that way in order to get
   * 0 or few pixels from left and top side of a shelf.
   * 
   * @param shelfItem A shelf item.
   * 
   * @return A created viewers body.
   */
  protected Composite createShelfBody(PShelfItem shelfItem) {
    // The body is a child of the shelf item's body, so it is disposed together with the item.
    Composite shelfContainer = new Composite(shelfItem.getBody(), SWT.NONE);
    shelfContainer.setBackground(ColorCache.getInstance().getColor(255, 255, 255));
    shelfContainer.setBackgroundImage(ImageCache.getInstance().getImage(
        "icons/apps/toolbar-background.png"));
    GridLayout gridLayout = new GridLayout();
    // Zero margins put the first row flush against the shelf's left and top edges. A vertical
    // spacing of 1 keeps the rows nearly touching.
    gridLayout.numColumns = 2;
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    gridLayout.verticalSpacing = 1;
    shelfContainer.setLayout(gridLayout);

    return shelfContainer;
  }

  protected ToolBar createToolBar(Composite container) {
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = false;
    gridData.verticalAlignment = SWT.CENTER;
    // END alignment combined with grabbed horizontal space pushes the toolbar to the right end of
    // its cell.
    gridData.horizontalAlignment = SWT.END;

    ToolBar toolbar = new ToolBar(container, SWT.HORIZONTAL | SWT.FLAT | SWT.RIGHT);
    toolbar.setLayoutData(gridData);
    // The toolbar uses the same white background and background image as the shelf body, so the
    // two look alike.
    toolbar.setBackground(ColorCache.getInstance().getColor(255, 255, 255));
    toolbar.setBackgroundImage(ImageCache.getInstance().getImage(
        "icons/apps/toolbar-background.png"));

    return toolbar;
  }

  /**
   * Adds an "Expand All" button to the specified action bar.
   */
  protected void addExpandAllButton(ToolBar toolBar, String viewId, String propertyId) {
    // CHECK style makes the button keep its pressed state between clicks.
    ToolItem ti = new ToolItem(toolBar, SWT.CHECK);
    ti.setToolTipText(Messages.AbstractViewer_3);

    Image img = ImageCache.getInstance().getImage("icons/apps/expandAll.gif");

    ti.setImage(img);
    ti.addSelectionListener(new ExpandAllListener(this, viewId, propertyId));
  }

  /**
   * Adds a "Refresh" button to the specified action bar.
   */
  protected ToolItem addRefreshButton(ToolBar toolBar, String viewId, boolean enabled) {
    ToolItem ti = new ToolItem(toolBar, SWT.PUSH);
    ti.setToolTipText(Messages.AbstractViewer_6);

    Image img = ImageCache.getInstance().getImage("icons/apps/refresh.gif");
    ti.setImage(img);
    ti.setEnabled(enabled);

    // A separate image is shown while the button is disabled.
    img = ImageCache.getInstance().getImage("icons/apps/refresh_disabled.gif");
    ti.setDisabledImage(img);

    ti.addSelectionListener(new RefreshListener(this, viewId));
    return ti;
  }

  /**
   * Attaches appropriate context menu to viewer.
   */
  public void attachContextMenu(TreeViewer viewer, String menuId) {
    /* Add default menu items. */
    MenuManager newMenu = new MenuManager();
    // The menu manager starts empty. Registering it with the view site for this viewer lets menu
    // contributions fill it.
    Menu menu = newMenu.createContextMenu(viewer.getTree());
    viewer.getTree().setMenu(menu);
    viewSite.registerContextMenu(newMenu, viewer);

    IFocusService focusService = (IFocusService) viewSite.getService(IFocusService.class);
    // While the tree has focus, the focus service tracks it under menuId.
    focusService.addFocusTracker(viewer.getControl(), menuId);
    // Each call replaces the site's selection provider, so if several viewers are attached, the
    // last one attached is the one used.
    viewSite.setSelectionProvider(viewer);
  }

  public void applyFilter(List filterKeys, boolean showResult) {
    List values;

    // A null list is treated as an empty one.
    if (filterKeys == null) {
      values = new ArrayList();
    } else {
      values = filterKeys;
    }

    // For an empty list with showResult false, the id "-1" is added, so the filter never gets an
    // empty list in that case. For example, applyFilter(null, false) sets ["-1"], while
    // applyFilter(null, true) sets []. A caller's own empty list is changed in place here.
    if (values.size() == 0 && !showResult) {
      values.add("-1");
    }

    sorter.setFilter(values);
  }

  public void registerContextMenu(TreeViewer viewer, String menuId) {
    attachContextMenu(viewer, menuId);
  }

  /**
   * Shows only the thoughts with the given ids (all thoughts if the list is empty and
   * showAllIfEmpty is set).
   */
  public void showSearchResults(List searchResults, boolean showAllIfEmpty) {
    // showAllIfEmpty is passed as showResult. An empty result list with it false therefore becomes
    // ["-1"], not an empty filter.
    applyFilter(searchResults, showAllIfEmpty);
  }

  public IViewSite getViewSite() {
    return viewSite;
  }

  public IHandlerService getHandlerService() {
    return handlerService;
  }

  // Names under which the shelf viewers of other parts call the helpers above.

  protected Composite createComposite(PShelfItem shelfItem) {
    return createShelfBody(shelfItem);
  }

  protected Composite createContainer(PShelfItem shelfItem) {
    return createShelfBody(shelfItem);
  }

  protected GridData createLayoutData() {
    return createGridData();
  }

  protected void addExpandCollapseItems(ToolBar toolBar, String viewId, String propertyId) {
    addExpandAllButton(toolBar, viewId, propertyId);
  }

  protected ToolItem addCommandItem(ToolBar toolBar, String viewId, boolean enabled) {
    return addRefreshButton(toolBar, viewId, enabled);
  }
}
