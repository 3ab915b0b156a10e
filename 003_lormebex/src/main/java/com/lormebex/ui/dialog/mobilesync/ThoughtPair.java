package com.lormebex.ui.dialog.mobilesync;

import com.lormebex.data.model.Thought;

/**
 * A pair of thoughts.
 */
public class ThoughtPair
{

    /** The first thought. */
    final Thought first;

    /** The second thought. */
    final Thought second;

    /**
     * Instantiates a new thought pair.
     * 
     * @param aFirst
     *                   the first thought
     * @param aSecond the second thought
     */
    public ThoughtPair(final Thought aFirst, final Thought aSecond)
    {
        first = aFirst;
        second = aSecond;
    }


    /**
     * Gets the first thought.
     * 
     * @return the first
     */
    public Thought getFirst()
    {
        return first;
    }


    /**
     * Gets the second thought.
     * 
     * @return the second
     */
    public Thought getSecond()
    {
        return second;
    }

    /**
     * Gets the mobile thought of a sync conflict (the first one).
     *
     * @return the first
     */
    public Thought getMobileThought()
    {
        return getFirst();
    }

    /**
     * Gets the desktop thought of a sync conflict (the second one).
     *
     * @return the second
     */
    public Thought getDesktopThought()
    {
        return getSecond();
    }
}
