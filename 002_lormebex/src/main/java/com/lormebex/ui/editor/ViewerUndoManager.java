/*
 * Undo manager for the viewer that passes its undo limit straight to RichViewerUndoManager.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.viewer.undo.RichViewerUndoManager;

public class ViewerUndoManager extends RichViewerUndoManager {
    
    public ViewerUndoManager(int undoLimit) {
        super(undoLimit);
    }

}
