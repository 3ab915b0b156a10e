/*
 * Shared base for the shelf pages of the navigator. Subclasses create their tree viewer and use
 * these helpers to build a white panel with a search box and a right-aligned toolbar, to add
 * expand/collapse and refresh buttons, and to hook the context menu, focus tracking and selection
 * to the view site. The handler service, taken from the part site in the constructor, is what the
 * button listeners use to run commands. The SelectedIdsFilter holds the id list set by
 * applyItemNames.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.Messages;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.search.SearchCriteria;
import com.lormebex.ui.search.SearchMenuListener;
import com.lormebex.ui.search.SearchFieldListener;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.navigator.sorter.SelectedIdsFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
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

public abstract class ShelfViewer extends ThoughtViewerBase
{

	/**
	 * A single static cache is shared by every shelf viewer and its subclasses, and images are
	 * fetched from it by path.
	 */
	protected static final ImageCache imageRegistry = ImageCache.getInstance();

	public static final String ITEM_NAME_KEY = "ItemName";
	protected final PShelf shelf;
	/**
	 * Looked up once from the part site, and read directly by ExpandCollapseListener and
	 * RefreshListener to execute their command ids.
	 */
	protected final IHandlerService handlerService;
	protected final IViewSite viewSite;
	/**
	 * One filter per viewer, created empty here, which receives its selected ids from
	 * applyItemNames.
	 */
	protected final SelectedIdsFilter sorter;



	public ShelfViewer( PShelf shelf, IWorkbenchPartSite site, IViewSite viewSite )
	{
		this.shelf = shelf;
		this.handlerService = (IHandlerService)site.getService( IHandlerService.class );
		this.viewSite = viewSite;
		this.sorter = new SelectedIdsFilter();
	}


	/**
	 * Creates the search box, with a filter context menu unless it is the inbox search
	 */
	protected void createSearchBox( Composite parent, boolean inboxSearch )
	{

		// Grows horizontally only, is centred vertically, and has a 150-pixel width hint with
		// small indents from the panel edge.
		GridData gData = new GridData( GridData.FILL_BOTH );
		gData.grabExcessHorizontalSpace = true;
		gData.grabExcessVerticalSpace = false;
		gData.verticalAlignment = GridData.CENTER;
		gData.horizontalAlignment = GridData.FILL;
		gData.horizontalIndent = 5;
		gData.verticalIndent = 3;
		gData.widthHint = 150;

		Text searchText = new Text( parent, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH );

		searchText.setLayoutData( gData );

		// When enabled, the hint goes in as real text, so the field starts non-empty, and the
		// listener created below never sees this initial change.
		if( UiHelper.showSearchHint() )
		{
			searchText.setText( Messages.AbstractViewer_7 );
		}

		// One listener handles typing, text changes and focus changes, and the inboxSearch flag is
		// passed on to it.
		SearchFieldListener textListener = new SearchFieldListener( searchText, inboxSearch );
		searchText.addKeyListener( textListener );
		searchText.addModifyListener( textListener );
		searchText.addFocusListener( textListener );

		// Only the non-inbox search gets this criteria menu, and the inbox box gets no menu set
		// here.
		if( !inboxSearch )
		{
			Menu contextMenu = new Menu( searchText );

			SearchMenuListener menuListener = new SearchMenuListener( searchText );

			// Each criteria item stores its SearchCriteria constant under the "itemName" data key
			// and shares the single menuListener, which receives the clicked item in its selection
			// event.
			MenuItem showNext = new MenuItem( contextMenu, SWT.NONE );
			showNext.setText( Messages.AbstractViewer_0 );
			showNext.setData( "itemName", SearchCriteria.MY_NEXT_TASKS );
			showNext.addSelectionListener( menuListener );
			new MenuItem( contextMenu, SWT.SEPARATOR );

			MenuItem taskMenuItem = new MenuItem( contextMenu, SWT.CASCADE );
			taskMenuItem.setText( Messages.AbstractViewer_1 );

			// The task and project submenus are drop-down menus on the view's shell, shown through
			// the CASCADE items by setMenu.
			Menu tasksMenu = new Menu( this.viewSite.getShell(), SWT.DROP_DOWN );

			MenuItem officeItem = new MenuItem( tasksMenu, SWT.NONE );
			officeItem.setText( Messages.AbstractViewer_2 );
			officeItem.setData( "itemName", SearchCriteria.OFFICE_TASKS );
			officeItem.addSelectionListener( menuListener );

			MenuItem priItem = new MenuItem( tasksMenu, SWT.NONE );
			priItem.setText( Messages.AbstractViewer_8 );
			priItem.setData( "itemName", SearchCriteria.PRIVATE_TASKS );
			priItem.addSelectionListener( menuListener );

			MenuItem othItem = new MenuItem( tasksMenu, SWT.NONE );
			othItem.setText( Messages.AbstractViewer_9 );
			othItem.setData( "itemName", SearchCriteria.OTHER_TASKS );
			othItem.addSelectionListener( menuListener );

			MenuItem totalItem = new MenuItem( tasksMenu, SWT.NONE );
			totalItem.setText( Messages.AbstractViewer_11 );
			totalItem.setData( "itemName", SearchCriteria.TASKS );
			totalItem.addSelectionListener( menuListener );

			taskMenuItem.setMenu( tasksMenu );

			MenuItem projectMenuItem = new MenuItem( contextMenu, SWT.CASCADE );
			projectMenuItem.setText( Messages.AbstractViewer_12 );

			Menu projectsMenu = new Menu( this.viewSite.getShell(), SWT.DROP_DOWN );

			MenuItem prOfficeItem = new MenuItem( projectsMenu, SWT.NONE );
			prOfficeItem.setText( Messages.AbstractViewer_13 );
			prOfficeItem.setData( "itemName", SearchCriteria.OFFICE_PROJECTS );
			prOfficeItem.addSelectionListener( menuListener );

			MenuItem prPriItem = new MenuItem( projectsMenu, SWT.NONE );
			prPriItem.setText( Messages.AbstractViewer_14 );
			prPriItem.setData( "itemName", SearchCriteria.PRIVATE_PROJECTS );
			prPriItem.addSelectionListener( menuListener );

			MenuItem prOthItem = new MenuItem( projectsMenu, SWT.NONE );
			prOthItem.setText( Messages.AbstractViewer_15 );
			prOthItem.setData( "itemName", SearchCriteria.OTHER_PROJECTS );
			prOthItem.addSelectionListener( menuListener );

			MenuItem prTotalItem = new MenuItem( projectsMenu, SWT.NONE );
			prTotalItem.setText( Messages.AbstractViewer_17 );
			prTotalItem.setData( "itemName", SearchCriteria.PROJECTS );
			prTotalItem.addSelectionListener( menuListener );

			projectMenuItem.setMenu( projectsMenu );

			MenuItem evItem = new MenuItem( contextMenu, SWT.NONE );
			evItem.setText( Messages.AbstractViewer_18 );
			evItem.setData( "itemName", SearchCriteria.EVENTS );
			evItem.addSelectionListener( menuListener );

			new MenuItem( contextMenu, SWT.SEPARATOR );

			MenuItem clearSearchMenuItem = new MenuItem( contextMenu, SWT.NONE );
			clearSearchMenuItem.setText( Messages.AbstractViewer_19 );
			clearSearchMenuItem.setData( "itemName", SearchCriteria.CLEAR_SEARCH );
			clearSearchMenuItem.addSelectionListener( menuListener );

			searchText.setMenu( contextMenu );
		}

	}

	/**
	 * Creates the view's panel
	 * 
	 * @param item the item whose body holds the panel
	 * @return The created panel
	 */
	protected Composite createShelfPanel( PShelfItem item )
	{
		// The panel lives in the shelf item's body and has a white background under the toolbar
		// background image.
		Composite panel = new Composite( item.getBody(), SWT.NONE );
		panel.setBackground( ColorRegistry.getInstance().getColor( 255, 255, 255 ) );
		panel.setBackgroundImage( ImageCache.getInstance().getImage( "icons/apps/toolbar-background.png" ) );

		// Two columns let two controls sit side by side, with no margins and one pixel between
		// rows.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 1;

		panel.setLayout( layout );

		return panel;
	}

	protected ToolBar createToolBar( Composite parent )
	{
		GridData gridData = new GridData( GridData.FILL_BOTH );
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = false;
		gridData.verticalAlignment = GridData.CENTER;
		// SWT.RIGHT pushes the toolbar to the right end of its cell while the cell still takes the
		// spare width.
		gridData.horizontalAlignment = SWT.RIGHT;

		ToolBar toolBar = new ToolBar( parent, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL );
		toolBar.setLayoutData( gridData );

		Color color = ColorRegistry.getInstance().getColor( 255, 255, 255 );
		toolBar.setBackground( color );

		toolBar.setBackgroundImage( ImageCache.getInstance().getImage( "icons/apps/toolbar-background.png" ) );

		return toolBar;
	}

	protected void addExpandCollapseButton( ToolBar toolBar, String collapseCommand, String expandCommand )
	{
		// CHECK style gives the item a selected state that flips on each click. It starts
		// unselected with the expand-all icon, which ExpandCollapseListener then swaps.
		ToolItem ti = new ToolItem( toolBar, SWT.CHECK );
		ti.setToolTipText( Messages.AbstractViewer_3 );
		ti.setImage( ImageCache.getInstance().getImage( "icons/apps/expandAll.gif" ) );
		ti.addSelectionListener( new ExpandCollapseListener( this, collapseCommand, expandCommand ) );
	}

	protected ToolItem addRefreshButton( ToolBar toolBar, String refreshCommand, boolean enabled )
	{
		// Returned so the caller can enable or disable refresh later, and the separate disabled
		// image shows while it is off.
		ToolItem ti = new ToolItem( toolBar, SWT.PUSH );
		ti.setToolTipText( Messages.AbstractViewer_6 );
		ti.setImage( ImageCache.getInstance().getImage( "icons/apps/refresh.gif" ) );
		ti.setEnabled( enabled );
		ti.setDisabledImage( ImageCache.getInstance().getImage( "icons/apps/refresh_disabled.gif" ) );
		ti.addSelectionListener( new RefreshListener( this, refreshCommand ) );
		return ti;
	}

	public void setupViewer( TreeViewer viewer, String viewerId )
	{

		// Create the pop-up menu
		MenuManager menuManager = new MenuManager();
		// The MenuManager builds the tree's pop-up menu, and registering it with the view site
		// lets contributions add entries for this viewer's selection.
		Menu menu = menuManager.createContextMenu( viewer.getTree() );
		viewer.getTree().setMenu( menu );
		this.viewSite.registerContextMenu( menuManager, viewer );

		// focus support
		IFocusService focusService = (IFocusService)this.viewSite.getService( IFocusService.class );
		// The viewerId names the tree control to the focus service, so command handlers can be
		// bound to this tree having focus.
		focusService.addFocusTracker( viewer.getControl(), viewerId );

		// A site has one selection provider, so when several viewers call this on the same site,
		// the last one becomes the view's selection source.
		this.viewSite.setSelectionProvider( viewer );
	}

	/**
	 * Passes the chosen item names to the filter, turning a null list into an empty one first.
	 */
	public void applyItemNames( List itemNames, boolean nextTasksOnly )
	{

		List ids = itemNames;

		if( ids == null )
		{
			ids = new ArrayList();
		}

		// For example, null with nextTasksOnly false becomes ["-1"], null with true stays an empty
		// list, and ["7"] passes through unchanged. A non-null empty list gets "-1" added to that
		// same list object.
		if( ids.size() == 0 && !nextTasksOnly ) // nothing selected: filter by a placeholder id
		{
			ids.add( "-1" ); //$NON-NLS-1$
		}

		this.sorter.setSelectedIds( ids );
	}
}
