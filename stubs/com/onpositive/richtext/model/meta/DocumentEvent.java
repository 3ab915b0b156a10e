/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * A change of the text: at offset, length characters replaced by text (null for a change of style only).
 */
package com.onpositive.richtext.model.meta;

public class DocumentEvent {

    private final int offset;
    private final int length;
    private final String text;

    public DocumentEvent(int offset, int length, String text) {
        this.offset = offset;
        this.length = length;
        this.text = text;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public String getText() {
        return text;
    }
}
