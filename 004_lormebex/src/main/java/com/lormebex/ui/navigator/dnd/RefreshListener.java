/*
 * Runs a refresh command through the owning ShelfViewer's handler service when its tool item is
 * clicked.
 */
package com.lormebex.ui.navigator.dnd;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter
{
	private final String refreshCommand;

	final ShelfViewer viewer;

	RefreshListener( ShelfViewer viewer, String collapseId )
	{
		this.viewer = viewer;
		this.refreshCommand = collapseId;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		try
		{
			// With a null command id the click does nothing.
			if( this.refreshCommand != null )
			{
				this.viewer.handlerService.executeCommand( this.refreshCommand, null );
			}
		}
		catch( Exception ex )
		{
			throw new RuntimeException( "refresh command not found" ); //$NON-NLS-1$
		}
	}
}
