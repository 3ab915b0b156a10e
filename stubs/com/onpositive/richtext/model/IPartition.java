/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 */
package com.onpositive.richtext.model;

public interface IPartition {

    int getOffset();

    int getLength();

    String getText();
}
