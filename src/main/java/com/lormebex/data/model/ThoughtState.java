/*
 * Lifecycle states of a thought, each with the int code stored in Thought.state; getThoughtState
 * maps a code back and throws ThoughtDataException for an unknown one.
 */
package com.lormebex.data.model;

import com.lormebex.data.ThoughtDataException;

public enum ThoughtState {
    VISIBLE(0),
    TRASH(1),
    MOBILE(2);

    private final int value;

    ThoughtState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ThoughtState getThoughtState(int value) {
        for (ThoughtState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        throw new ThoughtDataException("Unknown thought state: " + value);
    }
}
