/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * What a range of text has in common: the one partition it lies in, or a partition carrying the
 * attributes shared by all partitions of the range; and whether the range touches a link.
 */
package com.onpositive.richtexteditor.model;

import com.onpositive.richtext.model.BasePartition;

public class RichSelectionState {

    private final BasePartition sumPartition;
    private final boolean hasLinks;

    public RichSelectionState(BasePartition sumPartition, boolean hasLinks) {
        this.sumPartition = sumPartition;
        this.hasLinks = hasLinks;
    }

    /** null when the range holds no text. */
    public BasePartition getSumPartition() {
        return sumPartition;
    }

    public boolean isHasLinks() {
        return hasLinks;
    }
}
