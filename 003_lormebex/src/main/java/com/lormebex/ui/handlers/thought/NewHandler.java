/*
 * Creates a new thought from a name and type entered in a dialog, opens it in an editor and adds
 * it to the navigator. The command parameter chooses which type the dialog preselects. After the
 * thought is saved, sort indexes are recomputed from the new id, and the navigator and dirty
 * tracker are told about the thought. The handler also registers with the dirty tracker so that
 * refreshEnabled can later tell the command framework to re-check its enabled state.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.CreateThoughtDialog;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewHandler extends AbstractHandler {

	/**
	 * Id of the command parameter that holds the name of a ThoughtType constant.
	 */
	private static final String thoughtTypeParameterId = 
		"com.lormebex.ui.commands.thoughttypes";

	public NewHandler() {
		// Each constructed handler registers a NewObserver wrapping itself with the shared dirty
		// tracker.
		ThoughtDirtyTracker.getInstance().addObserver( new NewObserver( this ) );		
	}
	
	public Object execute(final ExecutionEvent event) {
		String typeParameter = event.getParameter( thoughtTypeParameterId );
		ThoughtType preferredType = null;
		// valueOf throws IllegalArgumentException for a name that is not a ThoughtType constant; a
		// missing parameter falls back to THOUGHT.
		if ( typeParameter != null ) {
			preferredType = ThoughtType.valueOf( typeParameter );
		} else {
			preferredType = ThoughtType.THOUGHT;
		}
		CreateThoughtDialog dialog = new CreateThoughtDialog( 
			HandlerUtil.getActiveShell( event ), preferredType );

		if ( dialog.open() == Window.OK ) {			
			String name = dialog.getEnteredName();
			ThoughtType type = dialog.getSelectedType();
			createThought( name, type );
		}
		return null;
	}

	private void createThought( String name, ThoughtType type ) {
		// A null name or type leads to a generic error dialog with a fresh Exception, and nothing
		// is saved.
		if ( name != null && type != null ) {
			
			try {
				Thought thought = ModelHelper.newThought( name, type );
				
				assert thought != null 
					: "new thought is null, can't set new item in navigation tree"; 
				
				// The id returned by save is the key into the map of recomputed sort indexes, and
				// the thought taken from that map is the one opened in the editor.
				Long newId = DaoProvider.getThoughtDao().save( thought );

				Map<Long,Thought> thoughtIndexes 
					= SortIndexHelper.computeIndexes( newId );
				
				Thought openedThought = UiHelper.openThoughtEditorAsync(
					thoughtIndexes.get( newId ) );

				// The navigator gets the opened thought first, then the new sort indexes, and only
				// then is redrawn, so the redraw shows the new order. The dirty tracker is
				// notified last, with true and the new id.
				ThoughtViewSync.addThoughtToNavigator( openedThought );
				ThoughtViewSync.updateSortIndexes( thoughtIndexes, null );
				ThoughtViewSync.redrawNavigatorTree();
                ThoughtDirtyTracker.getInstance().notifyChanged( true, openedThought.getId() );
			
			} catch( ThoughtCoreException e ) {
				ErrorDialogs.showErrorWithLog(
						"Core Error", //$NON-NLS-1$
						"Can't add thought in navigation tree!", //$NON-NLS-1$
						e,
						true );
			} catch( ThoughtDataException e ) {
				ErrorDialogs.showErrorWithLog(
						"DB Error", //$NON-NLS-1$
						"Can't add thought in DB!", //$NON-NLS-1$
						e,
						true );
			}
		} else {
			ErrorDialogs.showErrorWithLog(
					"Error", //$NON-NLS-1$
					"Can't create new thought", //$NON-NLS-1$
					new Exception(),
					true );
		}
	}

	/**
	 * The event marks the enabled state as changed and the handled state as unchanged, so the
	 * command framework asks isEnabled again.
	 */
	final void refreshEnabled() {
		fireHandlerChanged( new HandlerEvent(
				this,
				true,
				false) );
	}

	final void notifyChanged() {
		refreshEnabled();
	}
			
	
}
