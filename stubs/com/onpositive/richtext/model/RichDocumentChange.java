/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * The partitions that lie in the changed range after a change.
 */
package com.onpositive.richtext.model;

import java.util.List;

public class RichDocumentChange {

    private final List<BasePartition> partitions;

    public RichDocumentChange(List<BasePartition> partitions) {
        this.partitions = partitions;
    }

    public List<BasePartition> getPartitions() {
        return partitions;
    }
}
