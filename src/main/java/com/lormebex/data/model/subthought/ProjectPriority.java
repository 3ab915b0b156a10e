/*
 * Project priorities, each with a stored int code and a display label. getProjectPriority searches
 * by code and throws ThoughtDataException for an unknown one.
 */
package com.lormebex.data.model.subthought;

import com.lormebex.data.ThoughtDataException;

public enum ProjectPriority {
    A(0, "A (high)"),
    B(1, "B (medium)"),
    C(2, "C (low)");

    private final int value;
    private final String label;

    ProjectPriority(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public static ProjectPriority getProjectPriority(int value) {
        for (ProjectPriority v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        throw new ThoughtDataException("Unknown project priority: " + value);
    }

    public static String getResourceString(ProjectPriority v) {
        // A null argument yields an empty string; otherwise the result is the label, so code 0
        // resolves to A, whose label is "A (high)".
        return v == null ? "" : v.label;
    }
}
