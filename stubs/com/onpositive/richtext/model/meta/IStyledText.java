/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * The view of the text widget that the layer manager hands out; all methods keep StyledText semantics.
 */
package com.onpositive.richtext.model.meta;

public interface IStyledText {

    /** x = offset, y = length. */
    Point getSelectionRange();

    /** x = start, y = end. */
    Point getSelection();

    String getSelectionText();

    String getText();

    /** Both ends inclusive; throws IllegalArgumentException out of range. */
    String getText(int start, int end);

    String getTextRange(int start, int length);

    int getCaretOffset();
}
