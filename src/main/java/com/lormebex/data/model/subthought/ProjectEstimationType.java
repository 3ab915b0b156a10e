/*
 * Estimate units, each with a stored int code and a display label. getProjectEstimationType
 * searches by code and throws ThoughtDataException for an unknown one.
 */
package com.lormebex.data.model.subthought;

import com.lormebex.data.ThoughtDataException;

public enum ProjectEstimationType {
    HOURS(0, "Hours"),
    PD(1, "Person days");

    private final int value;
    private final String label;

    ProjectEstimationType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public static ProjectEstimationType getProjectEstimationType(int value) {
        for (ProjectEstimationType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        throw new ThoughtDataException("Unknown estimation type: " + value);
    }

    public static String getResourceString(ProjectEstimationType v) {
        // A null argument yields an empty string; otherwise the result is the label, so PD gives
        // "Person days".
        return v == null ? "" : v.label;
    }
}
