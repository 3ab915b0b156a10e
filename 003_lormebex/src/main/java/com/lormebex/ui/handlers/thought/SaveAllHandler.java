/*
 * Saves every open thought editor and keeps the save-all command's enabled state tied to whether
 * any editor is dirty. execute passes each open ThoughtEditorInput to ThoughtSaver. isEnabled
 * scans the open editors for a dirty one. The handler registers a SaveAllObserver with the shared
 * change handler, and refreshEnabled tells the command framework to ask isEnabled again.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.ThoughtSaver;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;

public class SaveAllHandler extends AbstractHandler {

    public SaveAllHandler() {
    	// Each constructed handler adds an observer wrapping itself to the ThoughtChangeHandler
    	// singleton.
    	ThoughtChangeHandler.getInstance().addObserver( new SaveAllObserver( this ) );
	}
	
    public Object execute(final ExecutionEvent event) {
		List<ThoughtEditorInput> editors = ThoughtViewSync.getOpenThoughtEditorInputs();
		// A null or empty list of open inputs saves nothing, and null entries are skipped.
		if ( editors != null && editors.size() > 0 ) {
			for( ThoughtEditorInput editor : editors ){
				if ( editor != null ) {
					ThoughtSaver.saveThought( event, editor );									
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean isEnabled() {
		try {
			Map<Long,ThoughtEditors> editorMap = EditorUtils.getOpenEditors();
			if ( editorMap != null && editorMap.size() > 0 ) {
				Iterator<ThoughtEditors> iterator = editorMap.values().iterator();
				while( iterator.hasNext() ) {
					ThoughtEditors editor = iterator.next();
					if ( editor.isDirty() ) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} catch( ThoughtDataException e ) {
			LogHelper.logError( "Can't retrieve all open editors!", e ); //$NON-NLS-1$
		}
		return false;
	}
	
	/**
	 * The event always marks the enabled state as changed, because the local flag is always true,
	 * so the framework queries isEnabled again.
	 */
	final void refreshEnabled() {
		boolean enabled = true;
		fireHandlerChanged( new HandlerEvent( 
				this, 
				enabled, 
				false )
		);
	}
	
	
}
