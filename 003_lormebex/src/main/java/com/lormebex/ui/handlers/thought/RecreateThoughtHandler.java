/*
 * Makes a thought in the navigator visible again after the user confirms in a dialog. The dialog
 * shows the thought's title, its number of children, its type and its state. The dialog's
 * selection decides whether the children are made visible as well. The handler then removes the
 * thought's child link, recomputes sort indexes from the thought's id and puts the thought back
 * into the navigator. Core and data errors are shown in an error dialog and rethrown as
 * ExecutionException.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.dialog.RecreateThoughtDialog;

import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class RecreateThoughtHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		try {
			long thoughtId = ThoughtViewSync.getSelectedThoughtId( event, false );			
			
			// A thought that cannot be found is skipped without any message.
			Thought thought = DaoProvider.getThoughtDao().findThought( thoughtId );			
			if ( thought != null ) {
				RecreateThoughtDialog dialog = new RecreateThoughtDialog( HandlerUtil.getActiveShell( event ),
						thought.getTitle(), DaoProvider.getThoughtChildDao().findChildren( thoughtId ).size(),
						ThoughtType.getThoughtType( thought.getType() ), ThoughtState.getThoughtState( thought.getState() ) );
				// Any result other than OK returns before anything is changed.
				if ( dialog.open() != Window.OK ) {
					return null;
				}
				// The navigator is refreshed with the thought before its state is changed. After
				// the state and link are updated, the thought is added again with the recomputed
				// sort indexes and the tree is redrawn.
				ThoughtViewSync.refreshThoughtInNavigator( thought );
				
				restoreVisibility( thought, dialog.isSelected() );
				removeChildLink( thought );
				
				Map<Long,Thought> changedMap 
					= SortIndexHelper.computeIndexes( thoughtId );
				ThoughtViewSync.addThoughtToNavigator( thought );
                ThoughtViewSync.updateSortIndexes( changedMap, null );
				ThoughtViewSync.redrawNavigatorTree();
			}
		} catch( ThoughtCoreException e ) {
			ErrorDialogs.showErrorWithLog(
					"Core Error", //$NON-NLS-1$
					"Can't recreate thought element!", //$NON-NLS-1$
					e,
					true );
			// Errors are both shown to the user and passed on to the command framework as an
			// ExecutionException.
			throw new ExecutionException( "Core Error", e); //$NON-NLS-1$
		} catch( ThoughtDataException e ) {
			ErrorDialogs.showErrorWithLog(
					"DB Error", //$NON-NLS-1$
					"Can't recreateCandidate thought element!", //$NON-NLS-1$
					e,
					true );
			throw new ExecutionException( "DB Error", e); //$NON-NLS-1$
		}
		
		return null;
	}

	
	/**
	 * Removes the child link of the thought, if it has one.
	 * 
	 * @param thought the recreated thought
	 */
	private void removeChildLink( Thought thought ) {
		ThoughtChildDao dao = DaoProvider.getThoughtChildDao();
		// The link found for this thought supplies a child id, and deleteChild is called with that
		// id.
		if ( dao.hasChildLink( thought.getId() ) ) {
			dao.deleteChild( dao.findChildLink( thought.getId() ).getChildId() );				
		}
	}	
		
	/**
	 * The thought itself is always set to VISIBLE and saved. Its children, as returned by
	 * findChildren, are set visible only when withChildren is true and the list is non-null and
	 * non-empty. Each save passes false as its flag.
	 */
	private void restoreVisibility( Thought thought, boolean withChildren ) {
		ThoughtChildDao dao = DaoProvider.getThoughtChildDao();
		List<? extends Thought> deletedChildren = dao.findChildren( thought.getId() );
		if ( withChildren && deletedChildren != null && deletedChildren.size() > 0 ) {
			for ( Thought child : deletedChildren ) {
				child.setState( ThoughtState.VISIBLE.getValue() );
				DaoProvider.getThoughtDao().save( child, false );
			}
		}
		thought.setState( ThoughtState.VISIBLE.getValue() );		
		DaoProvider.getThoughtDao().save( thought, false );		
	}
	
}
