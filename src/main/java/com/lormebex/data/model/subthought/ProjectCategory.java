/*
 * Project categories, each with a stored int code and a display label. getProjectCategory searches
 * by code and throws ThoughtDataException for an unknown one.
 */
package com.lormebex.data.model.subthought;

import com.lormebex.data.ThoughtDataException;

public enum ProjectCategory {
    UNKNOWN(0, "Other"),
    BUSINESS(1, "Office"),
    PRIVATE(2, "Private");

    private final int value;
    private final String label;

    ProjectCategory(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public static ProjectCategory getProjectCategory(int value) {
        for (ProjectCategory v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        throw new ThoughtDataException("Unknown project category: " + value);
    }

    public static String getResourceString(ProjectCategory v) {
        // A null argument yields an empty string; otherwise the result is the constant's label, so
        // BUSINESS gives "Office".
        return v == null ? "" : v.label;
    }
}
