/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Told before and after every change of text or style of a partition layer.
 */
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.DocumentEvent;

public interface IRichDocumentListener {

    void documentAboutToBeChanged(DocumentEvent event);

    void documentChanged(DocumentEvent event, RichDocumentChange change);
}
