package com.lormebex.ui.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.handlers.IHandlerService;

public class ToolItemDropdownListener extends SelectionAdapter
{
    ToolItem toolItem;
    private Menu menu;
    final IHandlerService handlerService;

    /**
     * Constructor.
     * 
     * @param toolItem
     *            the parent <code>ToolItem</code>.
     * @param handlerService
     *            the service executing the commands of the menu items.
     */
    public ToolItemDropdownListener( ToolItem toolItem,
        IHandlerService handlerService )
    {
        this.toolItem = toolItem;
        this.handlerService = handlerService;
        this.menu = new Menu( toolItem.getParent().getShell() );
    }

    /**
     * Adds a menu item to the menu.
     * 
     * @param text
     *            the text of the menu item
     * @param image
     *            the image of the menu item
     * @param command
     *            the id of the command executed by the menu item
     */
    public void addMenuItem( String text, Image image, String command )
    {
        MenuItem menuItem = new MenuItem( this.menu, SWT.NONE );
        menuItem.setText( text );
        menuItem.setImage( image );
        menuItem.setData( command );
        menuItem.addSelectionListener( new MenuItemSelectionListener( this ) );
    }

    /**
     * Adds a sort menu item whose selection also stores the new sorting order of the thought viewer.
     */
    public void addItem( String text, Image image, String command )
    {
        MenuItem menuItem = new MenuItem( this.menu, SWT.NONE );
        menuItem.setText( text );
        menuItem.setImage( image );
        menuItem.setData( command );
        menuItem.addSelectionListener( new SortOrderSelectionListener( this ) );
    }

    /**
     * Adds a sort menu item whose selection also stores the new sorting order of the thought viewer.
     */
    public void addSortCommand( String text, Image image, String command )
    {
        MenuItem menuItem = new MenuItem( this.menu, SWT.NONE );
        menuItem.setText( text );
        menuItem.setImage( image );
        menuItem.setData( command );
        menuItem.addSelectionListener( new SortMenuSelectionAdapter( this ) );
    }

    /**
     * Displays the menu when the arrow is selected.
     * 
     * @param event
     *            the selection event
     */
    public void widgetSelected( SelectionEvent event )
    {
        // only if the arrow is selected
        if( event.detail == SWT.ARROW )
        {
            ToolItem toolItem = (ToolItem)event.widget;
            Rectangle rect = toolItem.getBounds();
            Point pt = toolItem.getParent().toDisplay( new Point( rect.x, rect.y ) );
            this.menu.setLocation( pt.x, pt.y + rect.height );
            this.menu.setVisible( true );
        }
    }
}
