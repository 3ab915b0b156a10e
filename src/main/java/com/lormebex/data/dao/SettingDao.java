package com.lormebex.data.dao;

/**
 * Key/value settings stored in the safe (table SETTING).
 */
public interface SettingDao {

    /**
     * @return the value, or null if the key is absent
     */
    String getValue(String key);

    String getSetting(String key);

    /**
     * @return the value, or defaultValue if the key is absent
     */
    String getValue(String key, String defaultValue);

    String getSetting(String key, String defaultValue);

    String getValueOrDefault(String key, String defaultValue);

    /**
     * Inserts or replaces the value of the key.
     */
    void setValue(String key, String value);

    void setSetting(String key, String value);

    void saveSetting(String key, String value);

    void remove(String key);

    void removeSetting(String key);
}
