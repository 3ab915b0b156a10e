package com.lormebex.ui.helper;

import com.lormebex.ui.actions.SettingsBase;
import com.lormebex.license.LicenseChecker;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.sorter.SorterName;

/**
 * Holds sync settings both for read and write.
 * 
 */
public final class SyncSettings extends SettingsBase {

    public static final String DEFAULT_WEBOS_VERSION = "1.2.0"; //$NON-NLS-1$
    private static final String DEFAULT_ANDROID_VERSION = "1.0.0"; //$NON-NLS-1$

    private SyncSettings() {
        super();
    }

    /**
     * Returns true if Palm device sync is enabled.
     * 
     * @return boolean
     */
    public static boolean isPalmSyncEnabled() {
        if (!LicenseChecker.isSupportedEnvironment()) {
            return false;
        }
        String data = null;

        try {
            data = store.getSetting("palm-sync-enabled", DEFAULT_PALM_SYNC_ENABLED); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get PALM_SYNC_ENABLED setting", e); //$NON-NLS-1$
        }
        return toBoolean(data, false);
    }

    /**
     * Sets if Palm device sync is enabled.
     * 
     * @param setting
     *            boolean
     */
    public static void setPalmSyncEnabled(final boolean setting) {
        try {
            store.setSetting("palm-sync-enabled", String.valueOf(setting)); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set PALM_SYNC_ENABLED setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Returns the last Palm sync path.
     * 
     * @return String
     */
    public static String getLastPalmSyncPath() {
        String data = "";

        try {
            data = store.getSetting("last-palm-sync-path", ""); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get LAST_PALM_SYNC_PATH setting", e); //$NON-NLS-1$
        }
        return data;
    }

    /**
     * Sets the last Palm sync path.
     * 
     * @param path
     *            String
     */
    public static void setLastPalmSyncPath(final String path) {
        try {
            store.setSetting("last-palm-sync-path", path); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set LAST_PALM_SYNC_PATH setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Returns the last successful sync date.
     * 
     * @return String
     */
    public static String getLastSuccessfulSyncDate() {
        String data = "";

        try {
            data = store.getSetting("last-successful-sync-date", ""); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get LAST_SUCCESSFUL_SYNC_DATE setting", e); //$NON-NLS-1$
        }
        return data;
    }

    /**
     * Sets the last successful sync date.
     * 
     * @param date
     *            String
     */
    public static void setLastSuccessfulSyncDate(String date) {
        try {
            store.setSetting("last-successful-sync-date", date); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set LAST_SUCCESSFUL_SYNC_DATE setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Gets the minimum webOS version for sync.
     * 
     * @return String
     */
    public static String getMinimumWebosVersion() {
        String data = DEFAULT_WEBOS_VERSION;

        try {
            data = store.getSetting("minimum-webos-version", DEFAULT_WEBOS_VERSION); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get SYNC_MINIMUM_WEBOS_VERSION setting", e); //$NON-NLS-1$
        }
        return data;
    }

    /**
     * Sets the minimum webOS version for sync.
     * 
     * @param version
     *            String
     */
    public static void setMinimumWebosVersion(final String version) {
        try {
            store.setSetting("minimum-webos-version", version); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set SYNC_MINIMUM_WEBOS_VERSION setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Gets the minimum Android version for sync.
     * 
     * @return String
     */
    public static String getMinimumAndroidVersion() {
        String data = DEFAULT_ANDROID_VERSION;

        try {
            data = store.getSetting("minimum-android-version", DEFAULT_ANDROID_VERSION); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get SYNC_MINIMUM_ANDROID_VERSION setting", e); //$NON-NLS-1$
        }
        return data;
    }

    /**
     * Sets the minimum Android version for sync.
     * 
     * @param version
     *            String
     */
    public static void setMinimumAndroidVersion(final String version) {
        try {
            store.setSetting("minimum-android-version", version); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set SYNC_MINIMUM_ANDROID_VERSION setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Gets the last sorting order used for mobile sync.
     * 
     * @return String
     */
    public static String getLastMobileSortingOrder() {
        String data = String.valueOf(SorterName.CREATE_DATE_SORTER.getValue());

        try {
            data = store.getSetting("last-mobile-sorting-order", //$NON-NLS-1$
                    String.valueOf(SorterName.CREATE_DATE_SORTER.getValue()));
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get SYNC_LAST_SORTING_ORDER setting", e); //$NON-NLS-1$
        }
        return data;
    }

    /**
     * Sets the last sorting order used for mobile sync.
     * 
     * @param sorting
     *            String
     */
    public static void setLastMobileSortingOrder(final String sorting) {
        try {
            store.setSetting("last-mobile-sorting-order", sorting); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set SYNC_LAST_SORTING_ORDER setting", e); //$NON-NLS-1$
        }
    }
}
