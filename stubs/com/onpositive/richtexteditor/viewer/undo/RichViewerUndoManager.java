/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Undo for a RichTextViewer that brings back text and styles: before each change of the partition
 * layer (text, style or paragraph attributes) it keeps a snapshot of the layer manager; runs of
 * typed characters make one step.
 */
package com.onpositive.richtexteditor.viewer.undo;

import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.viewer.RichTextViewer;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.IUndoManager;

public class RichViewerUndoManager implements IUndoManager, IRichDocumentListener {

    private final Deque<Object> undoStack = new ArrayDeque<>();
    private final Deque<Object> redoStack = new ArrayDeque<>();
    private int limit;
    private LayerManager manager;
    private boolean restoring;
    private int typingEnd = -1;
    private int compound;
    private boolean compoundSaved;

    public RichViewerUndoManager(int undoLimit) {
        limit = undoLimit;
    }

    @Override
    public void connect(ITextViewer viewer) {
        if (manager == null && viewer instanceof RichTextViewer rich) {
            manager = rich.getLayerManager();
            manager.getLayer().addRichDocumentListener(this);
        }
    }

    @Override
    public void disconnect() {
        if (manager != null) {
            manager.getLayer().removeRichDocumentListener(this);
            manager = null;
        }
        reset();
    }

    @Override
    public void beginCompoundChange() {
        if (compound++ == 0) {
            compoundSaved = false;
        }
    }

    @Override
    public void endCompoundChange() {
        compound = Math.max(0, compound - 1);
    }

    @Override
    public void reset() {
        undoStack.clear();
        redoStack.clear();
        typingEnd = -1;
    }

    @Override
    public void setMaximalUndoLevel(int undoLevel) {
        limit = Math.max(0, undoLevel);
        while (undoStack.size() > limit) {
            undoStack.removeLast();
        }
    }

    @Override
    public boolean undoable() {
        return !undoStack.isEmpty();
    }

    @Override
    public boolean redoable() {
        return !redoStack.isEmpty();
    }

    @Override
    public void undo() {
        move(undoStack, redoStack);
    }

    @Override
    public void redo() {
        move(redoStack, undoStack);
    }

    private void move(Deque<Object> from, Deque<Object> to) {
        if (from.isEmpty() || manager == null) {
            return;
        }
        restoring = true;
        try {
            to.push(manager.saveState());
            manager.restoreState(from.pop());
        } finally {
            restoring = false;
            typingEnd = -1;
        }
    }

    @Override
    public void documentAboutToBeChanged(DocumentEvent event) {
        if (restoring || manager == null) {
            return;
        }
        String text = event.getText();
        boolean typing = event.getLength() == 0 && text != null && text.length() == 1 && text.charAt(0) != '\n'
                && text.charAt(0) != '\r';
        if (!(typing && event.getOffset() == typingEnd) && !(compound > 0 && compoundSaved) && limit > 0) {
            undoStack.push(manager.saveState());
            if (undoStack.size() > limit) {
                undoStack.removeLast();
            }
            compoundSaved = compound > 0;
        }
        redoStack.clear();
        typingEnd = typing ? event.getOffset() + 1 : -1;
    }

    @Override
    public void documentChanged(DocumentEvent event, RichDocumentChange change) {
    }
}
