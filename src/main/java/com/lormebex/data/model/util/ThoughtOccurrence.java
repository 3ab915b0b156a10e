/*
 * Immutable pair of flags saying whether tweets and trashed thoughts occur; the public constructor
 * sets both false, and hasTrashed and hasTrashedThoughts read the same flag.
 */
package com.lormebex.data.model.util;

public class ThoughtOccurrence {

    private final boolean tweets;
    private final boolean trashed;

    public ThoughtOccurrence() {
        this(false, false);
    }

    ThoughtOccurrence(boolean tweets, boolean trashed) {
        this.tweets = tweets;
        this.trashed = trashed;
    }

    public boolean hasTweets() {
        return tweets;
    }

    public boolean hasTrashed() {
        return trashed;
    }

    public boolean hasTrashedThoughts() {
        return trashed;
    }
}
