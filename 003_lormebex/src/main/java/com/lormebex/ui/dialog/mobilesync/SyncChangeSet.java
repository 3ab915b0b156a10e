package com.lormebex.ui.dialog.mobilesync;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SyncChangeSet.
 */
public class SyncChangeSet
{

    /** The local added. */
    private final List localAdded = new ArrayList();

    /** The local removed. */
    private final List localRemoved = new ArrayList();

    /** The remote added. */
    private final List remoteAdded = new ArrayList();

    /** The remote removed. */
    private final List remoteRemoved = new ArrayList();

    /** The local updated. */
    private final List localUpdated = new ArrayList();

    /** The remote updated. */
    private final List remoteUpdated = new ArrayList();

    /** The merge local. */
    private final List mergeLocal = new ArrayList();

    /** The merge remote. */
    private final List mergeRemote = new ArrayList();

    /** The merge both. */
    private final List mergeBoth = new ArrayList();


    /**
     * Adds the local added.
     *
     * @param thoughts the thoughts
     */
    public void addLocalAdded(final List thoughts)
    {
        this.localAdded.addAll(thoughts);
    }

    /**
     * Adds the local removed.
     *
     * @param thoughts the thoughts
     */
    public void addLocalRemoved(final List thoughts)
    {
        this.localRemoved.addAll(thoughts);
    }

    /**
     * Adds the remote added.
     *
     * @param thoughts the thoughts
     */
    public void addRemoteAdded(final List thoughts)
    {
        this.remoteAdded.addAll(thoughts);
    }

    /**
     * Adds the remote removed.
     *
     * @param thoughts the thoughts
     */
    public void addRemoteRemoved(final List thoughts)
    {
        this.remoteRemoved.addAll(thoughts);
    }

    /**
     * Adds the local updated.
     *
     * @param thoughts the thoughts
     */
    public void addLocalUpdated(final List thoughts)
    {
        this.localUpdated.addAll(thoughts);
    }

    /**
     * Adds the remote updated.
     *
     * @param thoughts the thoughts
     */
    public void addRemoteUpdated(final List thoughts)
    {
        this.remoteUpdated.addAll(thoughts);
    }

    /**
     * Gets the remote added.
     *
     * @return the remote added
     */
    public List getRemoteAdded()
    {
        return remoteAdded;
    }

    /**
     * Gets the remote removed.
     *
     * @return the remote removed
     */
    public List getRemoteRemoved()
    {
        return remoteRemoved;
    }

    /**
     * Gets the local updated.
     *
     * @return the local updated
     */
    public List getLocalUpdated()
    {
        return localUpdated;
    }

    /**
     * Gets the remote updated.
     *
     * @return the remote updated
     */
    public List getRemoteUpdated()
    {
        return remoteUpdated;
    }

    /**
     * Gets the local added.
     *
     * @return the local added
     */
    public List getLocalAdded()
    {
        return localAdded;
    }

    /**
     * Gets the local removed.
     *
     * @return the local removed
     */
    public List getLocalRemoved()
    {
        return localRemoved;
    }

    /**
     * Adds the merge local.
     *
     * @param thoughts the thoughts
     */
    public void addMergeLocal(final List thoughts)
    {
        this.mergeLocal.addAll(thoughts);
    }

    /**
     * Gets the merge remote.
     *
     * @return the merge remote
     */
    public List getMergeRemote()
    {
        return mergeRemote;
    }

    /**
     * Adds the merge remote.
     *
     * @param thoughts the thoughts
     */
    public void addMergeRemote(final List thoughts)
    {
        this.mergeRemote.addAll(thoughts);
    }

    /**
     * Gets the merge both.
     *
     * @return the merge both
     */
    public List getMergeBoth()
    {
        return mergeBoth;
    }

    /**
     * Adds the merge both.
     *
     * @param thoughts the thoughts
     */
    public void addMergeBoth(final List thoughts)
    {
        this.mergeBoth.addAll(thoughts);
    }

    /**
     * Gets the merge local.
     *
     * @return the merge local
     */
    public List getMergeLocal()
    {
        return mergeLocal;
    }

    /**
     * Gets the total count.
     *
     * @return the total count
     */
    public int getTotalCount()
    {
        return localAdded.size() + localRemoved.size() + remoteRemoved.size()
            + remoteAdded.size() + remoteUpdated.size() + localUpdated.size()
            + getMergeCount();
    }

    /**
     * Gets the merge count.
     *
     * @return the merge count
     */
    public int getMergeCount()
    {
        return mergeLocal.size() + mergeBoth.size() + mergeRemote.size();
    }

    /**
     * Checks for merge changes.
     *
     * @return true, if successful
     */
    public boolean hasMergeChanges()
    {
        boolean result = false;

        if (!(mergeLocal.isEmpty() && mergeBoth.isEmpty() && mergeRemote
            .isEmpty()))
        {
            result = true;
        }

        return result;
    }

    /**
     * Checks if is remote has updates.
     *
     * @return true, if is remote has updates
     */
    public boolean hasRemoteUpdates()
    {
        boolean result = false;

        if (remoteUpdated.size() + mergeBoth.size() > 0)
        {
            result = true;
        }
        return result;
    }
}
