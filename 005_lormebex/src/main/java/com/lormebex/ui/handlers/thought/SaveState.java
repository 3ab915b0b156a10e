package com.lormebex.ui.handlers.thought;

import java.util.Observable;

/**
 * The save state definer<br>
 * <br>
 * Observable singleton holding whether saving is enabled; observers are
 * notified on every change.
 */
public final class SaveState extends Observable
{

    private static SaveState instance = new SaveState();

    /**
     * Gets you the singleton
     * 
     * @return the state singleton
     */
    public static SaveState getInstance()
    {
        return instance;
    }

    // the default state is enabled
    private boolean enabled = true;

    /**
     * Standard singleton pattern, hidden constructor
     */
    private SaveState()
    {
    }

    /**
     * Gets you the current state
     * 
     * @return the current save state
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Sets you the state
     * 
     * @param enabled
     * @return the previous state
     */
    public boolean setEnabled( boolean enabled )
    {
        boolean lastState = this.enabled;
        this.enabled = enabled;
        setChanged();
        notifyObservers( this );
        return lastState;
    }

    /**
     * Whether there are unsaved changes, i.e. saving is enabled
     * 
     * @return the current save state
     */
    public boolean isDirty()
    {
        return isEnabled();
    }

    /**
     * Sets whether there are unsaved changes, i.e. whether saving is enabled
     * 
     * @param dirty
     * @return the previous state
     */
    public boolean setDirty( boolean dirty )
    {
        return setEnabled( dirty );
    }

}
