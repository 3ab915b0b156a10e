package com.lormebex.ui.handlers.thought;

import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * Class that tracks changed thoughts and notifies observers, e.g.
 * {@link org.eclipse.ui.commands.IHandler}s, accordingly.
 * 
 */
public final class ThoughtDirtyTracker extends Observable {

    /** the singleton instance */
    private static ThoughtDirtyTracker instance = new ThoughtDirtyTracker();

    /** contains all changed thoughts */
    private static Set dirtyIds = new HashSet();

    /**
     * Never instantiate me
     */
    private ThoughtDirtyTracker() {
        super();
    }

    /**
     * Get instance Method of singleton
     * 
     * @return the singleton instance
     */
    public static ThoughtDirtyTracker getInstance() {
        return instance;
    }

    /**
     * Checks if given id is set to dirty
     * 
     * @param id The id to check
     * @return <code>TRUE</code> if dirty <code>FALSE</code> otherwise
     */
    public boolean isDirty(long id) {
        return dirtyIds.contains(id);
    }

    /**
     * States to given thought id whether it's dirty or not and notifies all
     * listener.
     * 
     * @param dirty Whether dirty or not to dirty state changed to
     * @param id the id of the thought to set to dirty or cleans up the id
     * @return whether the given thought id has been dirty before
     */
    public boolean setDirty(boolean dirty, long id) {

        boolean returnValue = dirtyIds.contains(Long.valueOf(id));
        if (dirty) {
            dirtyIds.add(Long.valueOf(id));
        } else {
            dirtyIds.remove(Long.valueOf(id));
        }
        setChanged();
        notifyObservers(this);
        return returnValue;
    }

    /**
     * Same as {@link #setDirty(boolean, long)}: the thought changed (dirty) or was saved.
     */
    public boolean notifyChanged(boolean dirty, long id) {
        return setDirty(dirty, id);
    }

    /**
     * Same as {@link #setDirty(boolean, long)}: the data of the thought changed (dirty) or was saved.
     */
    public boolean notifyDataChanged(boolean dirty, long id) {
        return setDirty(dirty, id);
    }

    /**
     * Same as {@link #setDirty(boolean, long)}: the thought changed (dirty) or was saved.
     */
    public boolean notifyThoughtChanged(boolean dirty, long id) {
        return setDirty(dirty, id);
    }

    /**
     * Same as {@link #setDirty(boolean, long)}.
     */
    public boolean updateDirtyState(boolean dirty, long id) {
        return setDirty(dirty, id);
    }

    /**
     * Removes all dirty thought ids.
     */
    public void clearDirty() {
        dirtyIds.clear();
    }
}
