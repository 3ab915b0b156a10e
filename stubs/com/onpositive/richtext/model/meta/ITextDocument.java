/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * The text the partitions describe.
 */
package com.onpositive.richtext.model.meta;

import org.eclipse.jface.text.IDocumentListener;

public interface ITextDocument {

    String get();

    /** Throws IllegalArgumentException when the range is outside the text. */
    String get(int offset, int length);

    int getLength();

    void replace(int offset, int length, String text);

    void addDocumentListener(IDocumentListener listener);
}
