/*
 * Selection listener for a trash viewer button that executes the configured command through the
 * viewer's handler service.
 */
package com.lormebex.ui.navigator.dnd;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Button of the trash viewer: runs its command (empty the trash).
 */
class TrashCommandListener extends SelectionAdapter
{

	final TrashViewer owner;
	private final String commandId;

	TrashCommandListener( TrashViewer owner, String commandId )
	{
		this.owner = owner;
		this.commandId = commandId;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		try
		{
			// Any exception, not only a missing command, ends up as an unchecked exception
			// labelled "command not found".
			this.owner.handlerService.executeCommand( this.commandId, null );
		}
		catch( Exception ex )
		{
			throw new RuntimeException( "command not found: " + this.commandId, ex ); //$NON-NLS-1$
		}
	}
}
