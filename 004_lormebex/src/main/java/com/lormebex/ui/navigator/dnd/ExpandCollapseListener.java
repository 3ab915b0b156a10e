/*
 * Toggles a tree between expanded and collapsed from a check-style tool item. Each click flips the
 * item's selection, and the listener swaps the icon and tooltip to show the next action and runs
 * the matching command through the owning ShelfViewer's handler service.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.Messages;
import com.lormebex.cache.ImageCache;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

class ExpandCollapseListener extends SelectionAdapter
{

	private final String collapseCommand;
	private final String expandCommand;
	final ShelfViewer viewer;

	ExpandCollapseListener( ShelfViewer viewer, String collapseId, String expandId )
	{
		this.viewer = viewer;
		this.collapseCommand = collapseId;
		this.expandCommand = expandId;
		
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		// The cast assumes the listener sits on a ToolItem, as ShelfViewer.addExpandCollapseButton
		// arranges.
		ToolItem toolItem = (ToolItem)e.widget;
		// Unselected after the click means collapse, so the icon goes back to expand-all for the
		// next click.
		if( !toolItem.getSelection() )
		{
			toolItem.setImage( ImageCache.getInstance().getImage( "icons/apps/expandAll.gif" ) );
			toolItem.setToolTipText( Messages.AbstractViewer_4 );

			try
			{
				this.viewer.handlerService.executeCommand( this.collapseCommand, null );

			}
			catch( Exception ex )
			{
				// Any failure from executeCommand ends the click handler with an unchecked
				// exception.
				throw new RuntimeException( "collapse all command not found" ); //$NON-NLS-1$
			}
		}
		else
		{
			toolItem.setImage( ImageCache.getInstance().getImage( "icons/apps/collapseall.gif" ) );
			toolItem.setToolTipText( Messages.AbstractViewer_5 );

			try
			{
				this.viewer.handlerService.executeCommand( this.expandCommand, null );

			}
			catch( Exception ex )
			{
				throw new RuntimeException( "expand all command not found" ); //$NON-NLS-1$
			}
		}
	}

}
