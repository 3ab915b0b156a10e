package com.lormebex.ui.actions;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.SettingDao;

/**
 * Base class giving access to the setting DAO and to boolean value parsing.
 */
public abstract class SettingsBase {

    protected static final String TRUE_VALUE = String.valueOf(true);
    protected static final String FALSE_VALUE = String.valueOf(false);

    protected static final SettingDao settingDao = DaoProvider.getSettingDao();

    /** The setting DAO under the name part 2's SyncSettings uses. */
    protected static final SettingDao store = settingDao;

    protected static final String DEFAULT_PALM_SYNC_ENABLED = FALSE_VALUE;

    protected static boolean parseBoolean(final String value, final boolean defaultValue) {

        boolean result = defaultValue;

        if (value != null) {
            try {
                result = Boolean.valueOf(value);
            } catch (IllegalArgumentException e) {
                LogHelper.logException("Can't get boolean value!", e);
            }
        }

        return result;
    }

    protected static boolean toBoolean(final String value, final boolean defaultValue) {
        return parseBoolean(value, defaultValue);
    }
}
