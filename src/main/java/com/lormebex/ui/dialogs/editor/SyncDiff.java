package com.lormebex.ui.dialogs.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * The differences between the desktop and the mobile device found by MobileSync.computeSyncDiff: the lists of
 * thoughts that each sync step works on.
 */
public class SyncDiff {

    /** Thought pairs (mobile, desktop) changed on both sides since the last sync. */
    private List conflicts = new ArrayList();

    /** Mobile thoughts changed on the device whose desktop thought is gone or in the trash. */
    private List missingParents = new ArrayList();

    /** Desktop thoughts changed since the last sync that are no longer on the device. */
    private List unmatchedDesktop = new ArrayList();

    /** Mobile thoughts new on the device (not yet on the desktop). */
    private List visibleOnMobile = new ArrayList();

    /** Desktop mobile thoughts never synced to the device. */
    private List unsyncedMobile = new ArrayList();

    /** Desktop thoughts changed since the last sync. */
    private List modifiedDesktop = new ArrayList();

    /** Mobile thoughts changed on the device since the last sync. */
    private List modifiedMobile = new ArrayList();

    /** Mobile thoughts whose desktop thought is gone or in the trash. */
    private List orphanedOnMobile = new ArrayList();

    /** Synced desktop thoughts removed on the device. */
    private List removedOnMobile = new ArrayList();

    public List getConflicts() {
        return conflicts;
    }

    public void setConflicts(List conflicts) {
        this.conflicts = conflicts;
    }

    public List getMissingParents() {
        return missingParents;
    }

    public void setMissingParents(List missingParents) {
        this.missingParents = missingParents;
    }

    public List getUnmatchedDesktop() {
        return unmatchedDesktop;
    }

    public void setUnmatchedDesktop(List unmatchedDesktop) {
        this.unmatchedDesktop = unmatchedDesktop;
    }

    public List getVisibleOnMobile() {
        return visibleOnMobile;
    }

    public void setVisibleOnMobile(List visibleOnMobile) {
        this.visibleOnMobile = visibleOnMobile;
    }

    public List getUnsyncedMobile() {
        return unsyncedMobile;
    }

    public void setUnsyncedMobile(List unsyncedMobile) {
        this.unsyncedMobile = unsyncedMobile;
    }

    public List getModifiedDesktop() {
        return modifiedDesktop;
    }

    public void setModifiedDesktop(List modifiedDesktop) {
        this.modifiedDesktop = modifiedDesktop;
    }

    public List getModifiedMobile() {
        return modifiedMobile;
    }

    public void setModifiedMobile(List modifiedMobile) {
        this.modifiedMobile = modifiedMobile;
    }

    public List getOrphanedOnMobile() {
        return orphanedOnMobile;
    }

    public void setOrphanedOnMobile(List orphanedOnMobile) {
        this.orphanedOnMobile = orphanedOnMobile;
    }

    public List getRemovedOnMobile() {
        return removedOnMobile;
    }

    public void setRemovedOnMobile(List removedOnMobile) {
        this.removedOnMobile = removedOnMobile;
    }
}
