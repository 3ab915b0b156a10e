/*
 * Holds a major.minor.patch version, built from three ints or from a dotted string such as
 * "1.2.3", and orders versions part by part. Each part of a string is parsed on its own. A part
 * falls back to 0, with a logged error, when the string is null, empty or that part can't be read.
 */
package com.lormebex.ui.actions;

import com.lormebex.core.util.LogHelper;
import com.lormebex.dialogs.StringHelper;

public class AppVersion {

    private final static String SEPARATOR = ".";

    private final int major;

    private final int minor;

    private final int patch;

    public AppVersion(String version) {
        major = parseMajor(version);
        minor = parseMinor(version);
        patch = parsePatch(version);
    }

    public AppVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    private int parseMajor(String version) {
        int result = 0;
        if (version != null && !StringHelper.isEmpty(version)) {
            try {
                int dg1 = Integer.valueOf(version.substring(0, version.indexOf(SEPARATOR)));
                result = dg1;
            } catch (Exception exc) {
                LogHelper.logError("Can't retrieve mobile version number.", exc);
            }
        }
        return result;
    }

    private int parseMinor(String version) {
        int result = 0;
        if (version != null && !StringHelper.isEmpty(version)) {
            try {
                // For "1.2.3" this reads between the first and last dot, giving "2". For "1.2"
                // both dots are the same index, so the substring throws and minor stays 0, while
                // patch still reads "2".
                int dg2 = Integer.valueOf(version.substring(version.indexOf(SEPARATOR) + 1, version.lastIndexOf(SEPARATOR)));
                result = dg2;
            } catch (Exception exc) {
                LogHelper.logError("Can't retrieve mobile version number.", exc);
            }
        }
        return result;
    }

    private int parsePatch(String version) {
        int result = 0;
        if (version != null && !StringHelper.isEmpty(version)) {
            try {
                // With no dot, lastIndexOf is -1, so the whole string is read: "7" yields 0.0.7,
                // because major and minor both fail and stay 0.
                int dg4 = Integer.valueOf(version.substring(version.lastIndexOf(SEPARATOR) + 1, version.length()));
                result = dg4;
            } catch (Exception exc) {
                LogHelper.logError("Can't retrieve mobile version number.", exc);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(major).append(SEPARATOR).append(minor).append(SEPARATOR).append(patch);
        return sb.toString();
    }

    /**
     * A higher major wins outright, minor decides only when majors are equal, and patch only when
     * majors and minors are both equal. Equal versions give false, so 1.2.3 is not newer than
     * 1.2.3.
     */
    public boolean isNewerThan(AppVersion current) {
        boolean result = false;
        if (major > current.getMajor()) {
            result = true;
        } else if (!result && major == current.getMajor() && minor > current.getMinor()) {
            result = true;
        } else if (!result && major == current.getMajor() && minor == current.getMinor() && patch > current.getPatch()) {
            result = true;
        }
        return result;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    /**
     * True when v2 is not newer than this, so equal versions count: 1.2.3 is at least 1.2.3 but
     * not at least 1.2.4.
     */
    public boolean isAtLeast(AppVersion v2) {
        boolean result = false;
        if (!v2.isNewerThan(this)) {
            result = true;
        }
        return result;
    }
}
