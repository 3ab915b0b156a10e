/*
 * Builds the Events page of a PShelf: createViewer adds a shelf item with a calendar icon, fills
 * its body with a multi-select tree viewer, and loads the event thoughts as that viewer's input.
 * The image cache, the shelf and the handler service come from ShelfViewer.
 */
package com.lormebex.ui.navigator.dnd;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.TreeContentProvider;
import com.lormebex.ui.navigator.ThoughtLabelProvider;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;

public class EventsViewer extends ShelfViewer
{

	public EventsViewer( PShelf shelf, IWorkbenchPartSite partSite, IViewSite viewSite )
	{
		super( shelf, partSite, viewSite );
	}

	@Override
	public TreeViewer createViewer()
	{
		// Create Control

		PShelfItem shelfItem = new PShelfItem( shelf, SWT.NONE );
		shelfItem.setText( "Events" );

		// FillLayout lets the single tree take the whole body of the shelf item.
		shelfItem.getBody().setLayout( new FillLayout() );
		shelfItem.setImage( imageRegistry.getImage(
				"icons/items/calendar.png" ) );

		TreeViewer viewer = new TreeViewer( shelfItem.getBody(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL );

		// Hash lookup lets the viewer map elements to tree items quickly, which relies on the
		// nodes' equals and hashCode.
		viewer.setUseHashlookup( true );
		viewer.setContentProvider( new TreeContentProvider() );
		viewer.setLabelProvider( new ThoughtLabelProvider() );

		try
		{
			ThoughtNode tree = buildTypeTree( ThoughtType.EVENT, null );
			viewer.setInput( tree );
		}
		catch( ThoughtDataException ex )
		{
			// A data error is only logged, and the viewer is still returned with no input set, so
			// the shelf page shows an empty tree.
			LogHelper.logError( "Can't set input of the event viewer!", ex );
		}

		return viewer;
	}

	@Override
	public void reload()
	{
	}

	/** Image of the given icon path from the image cache. */
	static Image loadImage( String path )
	{
		return imageRegistry.getImage( path );
	}
}
