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
}
