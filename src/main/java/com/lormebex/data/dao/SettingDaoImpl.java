/*
 * Reads and writes string values of the SETTING table by key. Only getValue(key), setValue and
 * remove run SQL, and every other method forwards to one of these three. A change to those three
 * therefore applies under every name.
 */
package com.lormebex.data.dao;

class SettingDaoImpl extends AbstractDao implements SettingDao {

    @Override
    public String getValue(String key) {
        // querySingle gives null when no row matches. A stored SQL NULL also reads as null, so
        // both cases look like an absent key.
        return querySingle("SELECT SETTING_VALUE FROM SETTING WHERE SETTING_KEY = ?", rs -> rs.getString(1), key);
    }

    @Override
    public String getSetting(String key) {
        return getValue(key);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        String value = getValue(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String getSetting(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public String getValueOrDefault(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public void setValue(String key, String value) {
        // MERGE with KEY updates the row with this key or inserts a new one, so a key never gets
        // two rows.
        executeUpdate("MERGE INTO SETTING (SETTING_KEY, SETTING_VALUE) KEY (SETTING_KEY) VALUES (?, ?)", key, value);
    }

    @Override
    public void setSetting(String key, String value) {
        setValue(key, value);
    }

    @Override
    public void saveSetting(String key, String value) {
        setValue(key, value);
    }

    @Override
    public void remove(String key) {
        executeUpdate("DELETE FROM SETTING WHERE SETTING_KEY = ?", key);
    }

    @Override
    public void removeSetting(String key) {
        remove(key);
    }
}
