package com.lormebex.ui.actions;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;

/**
 * Utility class for twitter settings.
 */
public final class TwitterSettings extends SettingsBase {

    private TwitterSettings() {
    }

    /**
     * Determine if tweets starting with @ are ignored by the import.
     *
     * @return settings value - don't create item (true), create item (false)
     */
    public static boolean isIgnoreReplies() {
        String result = null;
        try {
            result = settingDao.getValue("tw-ignore-replies", //$NON-NLS-1$
                TRUE_VALUE);
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_IGNORE_REPLIES setting", e); //$NON-NLS-1$
        }
        return parseBoolean(result, true);
    }

    /**
     * Set ignore of the tweet start with @.
     *
     * If true then don't create item, false - create item.
     *
     * @param tweetCheck
     *            settings value - created item (false), dont't create item (true)
     */
    public static void setIgnoreReplies(final boolean tweetCheck) {
        try {
            settingDao.setValue("tw-ignore-replies", String.valueOf(tweetCheck)); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_IGNORE_REPLIES setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Determine if item will be created when tweet has # (hashTag).
     *
     * @return settings value - created item (true), dont't create item (false)
     */
    public static boolean isImportHashtags() {
        String result = null;
        try {
            result = settingDao.getValue("tw-import-hashtag", //$NON-NLS-1$
                TRUE_VALUE);
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_IMPORT_HASHTAGS setting", e); //$NON-NLS-1$
        }
        return parseBoolean(result, true);
    }

    /**
     * Set import of the tweet with hash tag #?
     *
     * @param tweetCheck
     *            settings value - created item (true), dont't create item (false)
     */
    public static void setImportHashtags(final boolean tweetCheck) {
        try {
            settingDao.setValue("tw-import-hashtag", String.valueOf(tweetCheck)); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_IMPORT_HASHTAGS setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Return the value which controls if automatic import tweeter messages should run.
     *
     * @return settings value - if automatic import is enabled
     */
    public static boolean isAutoImportEnabled() {
        String result = null;
        try {
            result = settingDao.getValue("tw-auto-import-enabled"); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_AUTO_IMPORT_ENABLED setting", e); //$NON-NLS-1$
        }
        return parseBoolean(result, false);
    }

    /**
     * Enables or disables the automatic import.
     *
     * @param tweetCheck
     *            the value if automatic import is enbabled
     */
    public static void setAutoImportEnabled(final boolean tweetCheck) {
        try {
            settingDao.setValue("tw-auto-import-enabled", String.valueOf(tweetCheck)); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_AUTO_IMPORT_ENABLED setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Set twitter user name.
     *
     * @param name
     *            value
     */
    public static void setUsername(final String name) {
        try {
            settingDao.setValue("tw-username", name); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_USERNAME setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Used for storing old user name in case of change.
     *
     */
    public static void setOldUsername(final String name) {
        try {
            settingDao.setValue("tw-old-username", name); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_OLD_USERNAME setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Set twitter password.
     *
     * @param pw
     *
     */
    public static void setPassword(final String pw) {
        try {
            settingDao.setValue("tw-password", pw); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_PASSWORD setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Disable/enable twitter account.
     *
     */
    public static void setAccountEnabled(final boolean enabled) {
        try {
            settingDao.setValue("tw-account-enabled", String.valueOf(enabled)); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't set TW_ACCOUNT_ENABLED setting", e); //$NON-NLS-1$
        }
    }

    /**
     * Determine if twitter account is enabled.
     *
     * @return settings value
     */
    public static boolean isAccountEnabled() {
        String result = null;
        try {
            result = settingDao.getValue("tw-account-enabled", FALSE_VALUE); //$NON-NLS-1$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_ACCOUNT_ENABLED setting", e); //$NON-NLS-1$
        }
        return parseBoolean(result, false);
    }

    /**
     * Get the username of the Twitter account.
     *
     * @return username of user Twitter account
     */
    public static String getUsername() {
        String result = ""; //$NON-NLS-1$
        try {
            result = settingDao.getValue("tw-username", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_USERNAME setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Get the password of the user Twitter account.
     *
     * @return password of the user Twitter account
     */
    public static String getPassword() {
        String result = ""; //$NON-NLS-1$
        try {
            result = settingDao.getValue("tw-password", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_PASSWORD setting", e); //$NON-NLS-1$
        }
        return result;
    }

    /**
     *
     * @return old username
     */
    public static String getOldUsername() {
        String result = ""; //$NON-NLS-1$
        try {
            result = settingDao.getValue("tw-old-username", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't get TW_OLD_USERNAME setting", e); //$NON-NLS-1$
        }
        return result;
    }


    /**
     * @return the user name of the Twitter account (= getUsername())
     */
    public static String getAccount() {
        return getUsername();
    }

    /**
     * @return the user name of the Twitter account (= getUsername())
     */
    public static String getAccountName() {
        return getUsername();
    }

    /**
     * @return the user name of the Twitter account (= getUsername())
     */
    public static String getCurrent() {
        return getUsername();
    }

    /**
     * @return the user name the imported tweets belong to (= getOldUsername())
     */
    public static String getStoredAccount() {
        return getOldUsername();
    }

    /**
     * Store the user name the imported tweets belong to (= setOldUsername(String)).
     *
     * @param account the user name
     */
    public static void refresh(final String account) {
        setOldUsername(account);
    }

    /**
     * @return true if the Twitter account is enabled (= isAccountEnabled())
     */
    public static boolean isTwitterEnabled() {
        return isAccountEnabled();
    }

    /**
     * @return true if the Twitter account is enabled (= isAccountEnabled())
     */
    public static boolean isLoggedIn() {
        return isAccountEnabled();
    }
}
