/*
 * Selection listener that runs the command given at construction through the owning mobile
 * viewer's handler service.
 */
package com.lormebex.ui.navigator.dnd;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sync button of the mobile viewer: runs the mobile sync command.
 */
class MobileSyncListener extends SelectionAdapter
{

	final MobileThoughtViewer owner;
	private final String commandId;

	MobileSyncListener( MobileThoughtViewer owner, String commandId )
	{
		this.owner = owner;
		this.commandId = commandId;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		try
		{
			// Runs the command with no triggering event. Any failure, whatever its cause, is
			// rethrown unchecked with the command id in the message.
			this.owner.handlerService.executeCommand( this.commandId, null );
		}
		catch( Exception ex )
		{
			throw new RuntimeException( "command not found: " + this.commandId, ex ); //$NON-NLS-1$
		}
	}
}
