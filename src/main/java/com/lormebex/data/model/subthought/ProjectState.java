/*
 * Project states, each with a stored int code and a display label. getProjectState searches by
 * code and throws ThoughtDataException for an unknown one.
 */
package com.lormebex.data.model.subthought;

import com.lormebex.data.ThoughtDataException;

public enum ProjectState {
    OPEN(0, "Open"),
    IN_PROGRESS(1, "In progress"),
    CLOSED(2, "Closed");

    private final int value;
    private final String label;

    ProjectState(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public static ProjectState getProjectState(int value) {
        for (ProjectState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        throw new ThoughtDataException("Unknown project state: " + value);
    }

    public static String getResourceString(ProjectState v) {
        // A null argument yields an empty string; otherwise the result is the label, so
        // IN_PROGRESS gives "In progress".
        return v == null ? "" : v.label;
    }
}
