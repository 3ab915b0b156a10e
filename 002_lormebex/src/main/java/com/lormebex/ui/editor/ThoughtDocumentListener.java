package com.lormebex.ui.editor;

import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.lormebex.ui.handlers.thought.ThoughtCommandState;

/**
 * Observer for changes in the document.
 * 
 * If the document changes, the command state is updated and the editors
 * are marked dirty.
 * 
 */
class ThoughtDocumentListener implements IRichDocumentListener {

	final ThoughtRichTextViewer editor;

	private final ThoughtEditors editors;

	ThoughtDocumentListener(ThoughtRichTextViewer editor, ThoughtEditors editors) {
		this.editor = editor;
		this.editors = editors;
	}

	@Override
	public void documentAboutToBeChanged(DocumentEvent event) {
		//not used for now
	}

	@Override
	public void documentChanged(DocumentEvent event, RichDocumentChange change) {
		ThoughtCommandState.getInstance().setDirty(true);
		editors.setDirty(true);
	}
}
