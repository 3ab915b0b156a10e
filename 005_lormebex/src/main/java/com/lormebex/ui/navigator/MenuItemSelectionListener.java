package com.lormebex.ui.navigator;

import com.lormebex.license.LicenseChecker;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class MenuItemSelectionListener extends SelectionAdapter
{

    final ToolItemDropdownListener owner;

    MenuItemSelectionListener( ToolItemDropdownListener toolItemDropdownListener )
    {
        super();
        this.owner = toolItemDropdownListener;
    }

    /**
     * Executes the command of the menu item which the user selected.
     * 
     * @param event
     *            the selection event
     */
    public void widgetSelected( SelectionEvent event )
    {
        MenuItem menuItem = (MenuItem)event.widget;
        // handler was selected, execute command
        if( menuItem.getData() instanceof String )
        {
            // retrieve the command id and execute the command
            String command = (String)menuItem.getData();

            // set the image onto the tool item
            if( command.equals( "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand" )
                && LicenseChecker.isActive() )
            {
                this.owner.toolItem.setImage( menuItem.getImage() );
            }

            // all other menu entries
            if( !command.equals( "com.lormebex.ui.commands.SortByFreeHandThoughtViewerCommand" ) )
            {
                this.owner.toolItem.setImage( menuItem.getImage() );
            }

            try
            {
                this.owner.handlerService.executeCommand( command, null );
            }
            catch( Exception e )
            {
                throw new RuntimeException( "command not found: " + command, e );
            }
        }
    }
}
