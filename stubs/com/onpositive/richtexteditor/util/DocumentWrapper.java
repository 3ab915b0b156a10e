/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Adapts a JFace document to the ITextDocument the partition layer works on.
 */
package com.onpositive.richtexteditor.util;

import com.onpositive.richtext.model.meta.ITextDocument;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

public class DocumentWrapper implements ITextDocument {

    private final IDocument document;

    public DocumentWrapper(IDocument document) {
        this.document = document;
    }

    @Override
    public String get() {
        return document.get();
    }

    @Override
    public String get(int offset, int length) {
        try {
            return document.get(offset, length);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int getLength() {
        return document.getLength();
    }

    @Override
    public void replace(int offset, int length, String text) {
        try {
            document.replace(offset, length, text);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void addDocumentListener(IDocumentListener listener) {
        document.addDocumentListener(listener);
    }
}
