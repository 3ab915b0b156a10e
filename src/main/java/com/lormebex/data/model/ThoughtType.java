/*
 * Kinds of thought, with the int codes stored in Thought.type. Lookup goes by the code field, not
 * the ordinal, so reordering the constants keeps stored codes valid; unknown codes throw
 * ThoughtDataException.
 */
package com.lormebex.data.model;

import com.lormebex.data.ThoughtDataException;

public enum ThoughtType {
    THOUGHT(0),
    PROJECT(1),
    TASK(2),
    EVENT(3),
    TWEETS(4),
    TAG(5),
    CONTACT(6);

    private final int value;

    ThoughtType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ThoughtType getThoughtType(int value) {
        for (ThoughtType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new ThoughtDataException("Unknown thought type: " + value);
    }
}
