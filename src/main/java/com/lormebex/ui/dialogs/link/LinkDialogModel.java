package com.lormebex.ui.dialogs.link;

import com.onpositive.richtext.model.BasePartition;

/**
 * What the link dialog starts with (the partition at the selection, maybe a link, and the selected
 * text) and what the user entered: the link text and the link target (the web address or the
 * address of a thought). Part 4 asks for the link text as {@link #getUrl()} and for the target as
 * {@link #getTitle()}, the names the linking wizard pages give them.
 */
public class LinkDialogModel {

    private final BasePartition partition;

    private final String selectedText;

    private String linkText;

    private String linkTarget;

    private boolean confirmed;

    public LinkDialogModel(BasePartition partition, String selectedText) {
        this.partition = partition;
        this.selectedText = selectedText;
    }

    public BasePartition getPartition() {
        return partition;
    }

    public String getSelectedText() {
        return selectedText;
    }

    /**
     * Takes over what the user entered and confirmed.
     */
    void confirm(String text, String target) {
        linkText = text;
        linkTarget = target;
        confirmed = true;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    /** The link text (named as in the linking wizard, whose "url" field holds the link text). */
    public String getUrl() {
        return linkText;
    }

    /** The link target (named as in the linking wizard, whose "title" field holds the address). */
    public String getTitle() {
        return linkTarget;
    }
}
