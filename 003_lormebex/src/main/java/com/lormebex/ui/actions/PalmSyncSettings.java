package com.lormebex.ui.actions;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.navigator.sorter.SorterName;

/**
 * Utility class for retrieving palm sync settings.
 */
public final class PalmSyncSettings extends SettingsBase {

    /** The minimum version of webos sync if unknown. */
    public static final String DEFAULT_WEBOS_VERSION = "1.2.0"; //$NON-NLS-1$

    private static final String DEFAULT_ANDROID_VERSION = "1.0.0"; //$NON-NLS-1$

    private PalmSyncSettings() {

    }

    /**
     * Return true if sync is enabled in preferences.
     *
     * @return true if sync is enabled
     */
    public static boolean isPalmSyncEnabled() {
        if (!LicenseChecker.isLicensed()) {
            return false;
        }

        String result = null;
        try {
            result = settingDao.getValue("palm-sync-enabled", FALSE_VALUE); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get PALM_SYNC_ENABLED setting", e); //$NON-NLS-1$
        }
        return parseBoolean(result, false);
    }

    /**
     * Enable or disabled the palm sync.
     *
     * @param enable
     *            the flag to enable or disable sync
     */
    public static void setPalmSyncEnabled(final boolean enable) {
        try {
            settingDao.setValue("palm-sync-enabled", String.valueOf(enable)); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set PALM_SYNC_ENABLED setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return the last used palm sync path.
     *
     * @return last used palm sync path
     */
    public static String getLastPalmSyncPath() {
        String result = ""; //$NON-NLS-1$
        try {
            result = settingDao.getValue("last-palm-sync-path", //$NON-NLS-1$
                ""); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get LAST_PALM_SYNC_PATH setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Set the currently used synchronization path.
     *
     * @param currentPath
     *            currently used synchronization path
     */
    public static void setLastPalmSyncPath(final String currentPath) {
        try {
            settingDao.setValue("last-palm-sync-path", currentPath); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set LAST_PALM_SYNC_PATH setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return the last day of successful synchronize.
     *
     * @return last day of successful synchronize
     */
    public static String getLastSuccessfulSyncDate() {
        String result = ""; //$NON-NLS-1$
        try {
            result = settingDao.getValue("last-successful-sync-date", //$NON-NLS-1$
                ""); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get LAST_SUCCESSFUL_SYNC_DATE setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Sets the last day of the successful synchronize.
     *
     * @param syncDate
     *            last day of successful synchronize
     */
    public static void setLastSuccessfulSyncDate(final String syncDate) {
        try {
            settingDao.setValue("last-successful-sync-date", syncDate); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set LAST_SUCCESSFUL_SYNC_DATE setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return the minimum WebOS version required for synchroniziation.
     *
     * @return minimum WebOs version (e.g. 1.2.0)
     */
    public static String getMinimumWebosVersion() {
        String result = DEFAULT_WEBOS_VERSION;
        try {
            result = settingDao.getValue("minimum-webos-version", DEFAULT_WEBOS_VERSION); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get SYNC_MINIMUM_WEBOS_VERSION setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Set the minimum WebOS sync version.
     *
     * @param minWebosVersion
     *            minimum WebOs verson
     */
    public static void setMinimumWebosVersion(final String minWebosVersion) {
        try {
            settingDao.setValue("minimum-webos-version", minWebosVersion); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set SYNC_MINIMUM_WEBOS_VERSION setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return the minimum Android version required for synchronization.
     *
     * @return minimum Android version (e.g. 1.0.0)
     */
    public static String getMinimumAndroidVersion() {
        String result = DEFAULT_ANDROID_VERSION;
        try {
            result = settingDao.getValue("minimum-android-version", //$NON-NLS-1$
                DEFAULT_ANDROID_VERSION);
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get SYNC_MINIMUM_ANDROID_VERSION setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Set the minimum Android version required for sync.
     *
     * @param minAndroidVersion
     *            minimum Android version (e.g. 1.0.0)
     */
    public static void setMinimumAndroidVersion(final String minAndroidVersion) {
        try {
            settingDao.setValue("minimum-android-version", minAndroidVersion); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set SYNC_MINIMUM_ANDROID_VERSION setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return the order of the sorter which was used last.
     *
     * @return the order of the sorter
     */
    public static String getLastMobileSortingOrder() {
        String result = String.valueOf(SorterName.CREATE_DATE_SORTER.getOrder());
        try {
            result = settingDao.getValue("last-mobile-sorting-order", //$NON-NLS-1$
                String.valueOf(SorterName.CREATE_DATE_SORTER.getOrder()));
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get SYNC_LAST_SORTING_ORDER setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Set the order of the mobile sorter.
     *
     * @param sorterOrder
     *            order of the mobile sorter
     */
    public static void setLastMobileSortingOrder(final String sorterOrder) {
        try {
            settingDao.setValue("last-mobile-sorting-order", sorterOrder); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set SYNC_LAST_SORTING_ORDER setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return true if sync is enabled in preferences (= isPalmSyncEnabled()).
     *
     * @return true if sync is enabled
     */
    public static boolean isMobileSyncEnabled() {
        return isPalmSyncEnabled();
    }

    /**
     * Return the sorting order last used on the mobile device (= getLastMobileSortingOrder()).
     *
     * @return the sorter name id
     */
    public static String getLastSorterName() {
        return getLastMobileSortingOrder();
    }
}
