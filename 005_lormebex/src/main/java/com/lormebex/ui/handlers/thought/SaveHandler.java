package com.lormebex.ui.handlers.thought;

import com.lormebex.ui.actions.ThoughtSaver;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * Saves changes in the current thought editor.<br>
 * With an execution event the active workbench editor is used, otherwise the
 * active editor of the given thought editors.
 */
public class SaveHandler extends AbstractHandler
{

    private ThoughtEditors editors;

    /**
     * Registers this handler as an observer for changes in the handler state, save enabled, or disabled
     */
    public SaveHandler()
    {
        SaveState.getInstance()
            .addObserver(
                new SaveHandlerDefaultObserver( this ) );
    }

    public SaveHandler( ThoughtEditors editors )
    {
        SaveState.getInstance().addObserver(
            new SaveHandlerEditorObserver( this ) );
        this.editors = editors;
    }

    public Object execute( ExecutionEvent evt ) throws ExecutionException
    {
        ThoughtEditorInput editorInput = null;

        // determine which editor to save
        if( evt != null )
        {
            // get current editor
            IEditorPart current = UiHelper.getActiveEditor();
            if( current != null )
            {
                IEditorInput input = current.getEditorInput();
                if( input instanceof ThoughtEditorInput )
                {
                    editorInput = (ThoughtEditorInput)input;
                }
            }
        }
        else
        {
            if( editors != null )
            {
                editorInput = (ThoughtEditorInput)editors.getEditorInput();
            }
        }

        // execute the save
        ThoughtSaver.saveThought( evt, editorInput );
        return null;
    }

    public boolean isEnabled()
    {
        return SaveState.getInstance().isEnabled();
    }

    final void notifyChanged()
    {
        fireHandlerChanged( new HandlerEvent( this, true, false ) );
    }

}
