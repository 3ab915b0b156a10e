/*
 * Reacts to every change of the rich document by enabling the shared save state and marking the
 * editor dirty; the notice that comes before a change is ignored.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtexteditor.viewer.RichTextViewer;
import com.lormebex.ui.handlers.thought.SaveState;

class ThoughtDocumentListener implements IRichDocumentListener {

    final RichTextViewer viewer;
    private final ThoughtEditors editors;


    ThoughtDocumentListener(RichTextViewer viewer, ThoughtEditors editors) {
        this.viewer = viewer;
        this.editors = editors;
    }

    @Override
    public void documentChanged(DocumentEvent event, RichDocumentChange change) {
        // Enabled on each change, even one that restores earlier text, because no comparison with
        // the stored content is made.
        SaveState.getInstance().setEnabled(true);
        editors.setDirty(true);
    }

    @Override
    public void documentAboutToBeChanged(DocumentEvent event) {
    }
}
