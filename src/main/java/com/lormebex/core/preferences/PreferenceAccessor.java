/*
 * Maps typed getters and setters onto flat string keys in one preference store, shared through a
 * lazily created singleton. Thought safes live as a comma-joined id list plus per-safe keys built
 * as "safe." + id + suffix. The default safe and auto-login entries point back into that id space.
 * Several public methods are plain aliases that delegate to a single key. Methods that write
 * persistent keys call save() at once, so a caller does not need to flush after them.
 */
package com.lormebex.core.preferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.util.KrCy;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;

/**
 * Typed access to the configuration-scope preferences of the plug-in: licence data, registered thought
 * safes (id, name, directory, database name, auto-login), backup settings, marker colour labels, theme
 * colours and editor font keys. Every setter saves the store.
 */
public final class PreferenceAccessor {

    /**
     * Used both as the preference node name of the configuration scope and as the prefix of the
     * temporary preference file.
     */
    private static final String PLUGIN_ID = "LormeBex";

    private static final String LICENSE_KEY = "license-key";
    private static final String ACTIVE_END_DATE = "active-end-date";

    /**
     * Holds the registered ids joined by commas; its order is the registration order that
     * getThoughtSafes returns.
     */
    private static final String SAFE_IDS = "safe-ids";
    /**
     * Per-safe keys are prefix + id + suffix: for id "abc" the name is stored under
     * "safe.abc.name" and the auto-login user under "safe.abc.auto-login-user".
     */
    private static final String SAFE_PREFIX = "safe.";
    private static final String SAFE_NAME = ".name";
    private static final String SAFE_PATH = ".path";
    private static final String SAFE_DATABASE = ".database";
    private static final String SAFE_AUTO_USER = ".auto-login-user";
    private static final String SAFE_AUTO_PASSWORD = ".auto-login-password";
    private static final String DEFAULT_SAFE_ID = "default-safe-id";
    private static final String DEFAULT_SAFE_NAME = "default-safe-name";
    private static final String DEFAULT_SAFE_LOCATION = "default-safe-location";
    private static final String USE_DEFAULT_SAFE = "use-default-safe";
    private static final String SWITCH_SAFE = "switch-safe";
    private static final String QUOTE_ENABLED = "quote-enabled";

    private static final String BACKUP_ENABLED = "backup-enabled";
    private static final String BACKUP_FOLDER = "backup-folder";
    private static final String BACKUP_COUNT = "backup-count";
    /**
     * Returned by getBackupCount while no count was ever stored, because the constructor registers
     * it as the default.
     */
    private static final int DEFAULT_BACKUP_COUNT = 2;

    /**
     * Completed with the label number, so label 3 is stored under "marker-label-3".
     */
    private static final String MARKER_LABEL = "marker-label-";

    private static final String THEME_CITE = "theme-cite-color";
    private static final String THEME_CODE = "theme-code-color";
    private static final String THEME_DEFAULT_SELECTION = "theme-default-selection-color";
    private static final String THEME_EDITOR_BACKGROUND = "theme-editor-background-color";
    private static final String THEME_LINK_BACKGROUND = "theme-link-background-color";
    private static final String THEME_LINK_TEXT = "theme-link-text-color";
    private static final String THEME_SELECTION = "theme-selection-color";
    private static final String THEME_SKETCH_TEXT = "theme-sketch-text-color";
    private static final String THEME_TEXT_FONT = "theme-text-font-color";

    private static final String PARAGRAPH1_SIZE = "editor-paragraph1-size";
    private static final String PARAGRAPH1_STYLE = "editor-paragraph1-style";
    private static final String PARAGRAPH2_SIZE = "editor-paragraph2-size";
    private static final String PARAGRAPH2_STYLE = "editor-paragraph2-style";
    private static final String PARAGRAPH2_HISTORY_SIZE = "editor-paragraph2-history-size";
    private static final String PARAGRAPH2_HISTORY_STYLE = "editor-paragraph2-history-style";
    private static final String LINKED_SIZE = "editor-linked-size";
    private static final String LINKED_STYLE = "editor-linked-style";
    private static final String LIST_ITEM_INDENT = "editor-list-item-indent";

    /**
     * Created on the first getInstance call and kept for the rest of the JVM.
     */
    private static PreferenceAccessor instance;

    private final IPersistentPreferenceStore store;

    /** True if switchThoughtSafe() was called in the previous session (read once per session). */
    private boolean switchRequested;

    /**
     * Kept in memory only; it is never written to the store, so it starts false in each session.
     */
    private boolean safesChanged;

    /**
     * Inside a running platform the configuration scope is used; otherwise a plain file store is
     * used. Defaults are registered in memory on each construction and are not saved as values.
     */
    private PreferenceAccessor() {
        store = Platform.isRunning() ? new ScopedPreferenceStore(ConfigurationScope.INSTANCE, PLUGIN_ID)
                : loadedPreferenceStore(tempPreferenceFile()); // outside the platform (tests): a file
        store.setDefault(USE_DEFAULT_SAFE, true);
        store.setDefault(QUOTE_ENABLED, true);
        store.setDefault(BACKUP_COUNT, DEFAULT_BACKUP_COUNT);
        try {
            // The switch flag is read and reset in the same step. Without the reset, every later
            // start would also ask for the safe; it is saved at once so that the reset survives
            // even if the session ends abnormally.
            switchRequested = store.getBoolean(SWITCH_SAFE);
            if (switchRequested) {
                store.setToDefault(SWITCH_SAFE);
                save();
            }
        } catch (RuntimeException e) {
            // A failing read is only logged, leaving switchRequested false, so the login then
            // follows the normal default-safe path.
            LogHelper.logError("Can't read the preferences of " + PLUGIN_ID, e);
        }
    }

    private static String tempPreferenceFile() {
        // A system property can name a fixed file, which keeps preferences across runs outside the
        // platform.
        if (System.getProperty("lormebex.preferences") != null) {
            return System.getProperty("lormebex.preferences");
        }
        try {
            // The fallback file is created fresh and deleted when the JVM exits, so its values
            // last for one run only.
            File file = File.createTempFile(PLUGIN_ID, ".prefs");
            file.deleteOnExit();
            return file.getPath();
        } catch (IOException e) {
            throw new ThoughtCoreException("Can't create a preference file", e);
        }
    }

    private static PreferenceStore loadedPreferenceStore(String path) {
        PreferenceStore fileStore = new PreferenceStore(path);
        // Loads only when a file is already there; a load error is logged and the store starts
        // empty instead of failing construction.
        if (new File(path).isFile()) {
            try {
                fileStore.load();
            } catch (IOException e) {
                LogHelper.logError("Can't load the preference file " + path, e);
            }
        }
        return fileStore;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances with two separate
     * stores.
     */
    public static synchronized PreferenceAccessor getInstance() {
        if (instance == null) {
            instance = new PreferenceAccessor();
        }
        return instance;
    }

    /**
     * Writes the preferences to disk.
     */
    public void flush() {
        save();
    }

    /**
     * An IOException is logged and not thrown, so setters never fail; the change stays in memory
     * and reaches disk on the next successful save.
     */
    private void save() {
        try {
            store.save();
        } catch (IOException e) {
            LogHelper.logError("Can't save the preferences", e);
        }
    }

    private String getString(String key) {
        // For a key with no value and no default the store answers "", not null, so callers of
        // getString never need to check for null.
        return store.getString(key);
    }

    /**
     * contains is true for a stored value or a registered default; the editor font keys have no
     * default, so null here means never written.
     */
    private String getStringOrNull(String key) {
        if (!store.contains(key)) {
            return null;
        }
        return store.getString(key);
    }

    private void setString(String key, String value) {
        // A null value resets the key to its default, which drops the stored entry instead of
        // storing an empty string.
        if (value == null) {
            store.setToDefault(key);
        } else {
            store.setValue(key, value);
        }
        save();
    }

    private void setBoolean(String key, boolean value) {
        store.setValue(key, value);
        save();
    }

    // ---------------------------------------------------------------- licence

    public String getLicenseKey() {
        // Returns "" when no key was set.
        return getString(LICENSE_KEY);
    }

    /**
     * getSerialNumber and getActivationCode read the same key as getLicenseKey.
     */
    public String getSerialNumber() {
        return getLicenseKey();
    }

    public String getActivationCode() {
        return getLicenseKey();
    }

    public void setLicenseKey(String key) {
        setString(LICENSE_KEY, key);
    }

    /**
     * The trial, expiry and activation-expiry getters below all read this single key.
     */
    public String getActiveEndDate() {
        return getString(ACTIVE_END_DATE);
    }

    public void setActiveEndDate(String date) {
        setString(ACTIVE_END_DATE, date);
    }

    public String getTrialEndDate() {
        return getActiveEndDate();
    }

    public void setTrialEndDate(String date) {
        setActiveEndDate(date);
    }

    public String getExpiryDate() {
        return getActiveEndDate();
    }

    public String getExpiryTimestamp() {
        return getActiveEndDate();
    }

    public String getActivationExpiryDate() {
        return getActiveEndDate();
    }

    // ---------------------------------------------------------------- thought safes

    /**
     * @return all registered thought safes in registration order, never null
     */
    public List<ThoughtSafe> getThoughtSafes() {
        // Builds new ThoughtSafe objects from the store on each call, so changing a returned
        // object does not change the preferences until addThoughtSafe is called. Missing fields
        // come back as "".
        try {
            List<ThoughtSafe> safes = new ArrayList<ThoughtSafe>();
            for (String id : getSafeIds()) {
                ThoughtSafe safe = new ThoughtSafe();
                safe.setId(id);
                safe.setName(getString(SAFE_PREFIX + id + SAFE_NAME));
                safe.setPath(getString(SAFE_PREFIX + id + SAFE_PATH));
                // setDatabaseName strips an H2 suffix, so a stored "notes.mv.db" is read back as
                // "notes".
                safe.setDatabaseName(getString(SAFE_PREFIX + id + SAFE_DATABASE));
                safes.add(safe);
            }
            return safes;
        } catch (RuntimeException e) {
            // Store failures are rethrown as ThoughtCoreException so that callers see a single
            // exception type.
            throw new ThoughtCoreException("Can't read the thought safe preferences", e);
        }
    }

    /**
     * @return the registered safe whose id (or else name) is idOrName, or null
     */
    public ThoughtSafe getThoughtSafe(String idOrName) {
        // Two passes make an id match win over a name match: if safe A has id "x" and safe B has
        // the name "x", the lookup "x" returns A.
        List<ThoughtSafe> safes = getThoughtSafes();
        for (ThoughtSafe safe : safes) {
            if (safe.getId().equals(idOrName)) {
                return safe;
            }
        }
        for (ThoughtSafe safe : safes) {
            if (safe.getName() != null && safe.getName().equals(idOrName)) {
                return safe;
            }
        }
        return null;
    }

    /**
     * Registers a thought safe; a safe without id gets a new one (set into the object).
     */
    public void addThoughtSafe(ThoughtSafe safe) {
        // An empty or null id is replaced by a random UUID written into the caller's object, so
        // after the call the caller can read the id under which the safe was registered.
        if (safe.getId() == null || safe.getId().length() == 0) {
            safe.setId(UUID.randomUUID().toString());
        }
        List<String> ids = getSafeIds();
        // Registering an id that is already present keeps its place in the list and only
        // overwrites its fields; auto-login entries are left as they were.
        if (!ids.contains(safe.getId())) {
            ids.add(safe.getId());
        }
        // Null fields are stored as "", which getThoughtSafes reads back as "".
        store.setValue(SAFE_PREFIX + safe.getId() + SAFE_NAME, nonNull(safe.getName()));
        store.setValue(SAFE_PREFIX + safe.getId() + SAFE_PATH, nonNull(safe.getPath()));
        store.setValue(SAFE_PREFIX + safe.getId() + SAFE_DATABASE, nonNull(safe.getDatabaseName()));
        store.setValue(SAFE_IDS, String.join(",", ids));
        save();
    }

    public void removeSafe(ThoughtSafe safe) {
        // The safe is matched by its own id or else by equality with a registered safe, so a
        // descriptor without an id still removes the matching entry; an unknown safe leaves the
        // store unchanged.
        String id = findRegisteredId(safe);
        if (id == null) {
            return;
        }
        List<String> ids = getSafeIds();
        ids.remove(id);
        store.setValue(SAFE_IDS, String.join(",", ids));
        // All per-safe keys, auto-login included, are reset so that a later safe reusing the id
        // starts clean.
        store.setToDefault(SAFE_PREFIX + id + SAFE_NAME);
        store.setToDefault(SAFE_PREFIX + id + SAFE_PATH);
        store.setToDefault(SAFE_PREFIX + id + SAFE_DATABASE);
        store.setToDefault(SAFE_PREFIX + id + SAFE_AUTO_USER);
        store.setToDefault(SAFE_PREFIX + id + SAFE_AUTO_PASSWORD);
        // Also unsets the default safe when it pointed at the removed id, so getDefaultSafeId
        // never names a removed safe this way.
        clearDefaultSafe(id);
        save();
    }

    /**
     * Alias of removeSafe.
     */
    public void removeThoughtSafe(ThoughtSafe safe) {
        removeSafe(safe);
    }

    public void renameSafe(String id, String name) {
        // An unknown id throws instead of creating stray per-safe keys for an id that is not in
        // the list.
        if (!getSafeIds().contains(id)) {
            throw new ThoughtCoreException("Thought safe " + id + " is not registered");
        }
        store.setValue(SAFE_PREFIX + id + SAFE_NAME, nonNull(name));
        // Keeps the cached default-safe name in step with the renamed safe.
        if (id.equals(getDefaultSafeId())) {
            store.setValue(DEFAULT_SAFE_NAME, nonNull(name));
        }
        save();
    }

    public void setSafeName(String id, String name) {
        renameSafe(id, name);
    }

    public void setDefaultSafe(String id, String name, String location) {
        // The id is not checked against the registered ids; a null id is stored as "", which
        // getDefaultSafeId reports as null.
        store.setValue(DEFAULT_SAFE_ID, nonNull(id));
        store.setValue(DEFAULT_SAFE_NAME, nonNull(name));
        store.setValue(DEFAULT_SAFE_LOCATION, nonNull(location));
        save();
    }

    /**
     * Unsets the default safe if it is the safe with this id.
     */
    public void clearDefaultSafe(String id) {
        // Only the matching id clears the default; a null or different id leaves it set, and no
        // save happens then.
        if (id != null && id.equals(getDefaultSafeId())) {
            store.setToDefault(DEFAULT_SAFE_ID);
            store.setToDefault(DEFAULT_SAFE_NAME);
            store.setToDefault(DEFAULT_SAFE_LOCATION);
            save();
        }
    }

    public String getDefaultSafeId() {
        // Converts "" to null so that "no default safe" is tested with a null check.
        return emptyToNull(getString(DEFAULT_SAFE_ID));
    }

    public String getDefaultSafeName() {
        return emptyToNull(getString(DEFAULT_SAFE_NAME));
    }

    public boolean isDefaultSafe(ThoughtSafe safe) {
        // Compares ids only, not paths, so an equal safe with another id is not treated as the
        // default.
        return safe != null && safe.getId() != null && safe.getId().equals(getDefaultSafeId());
    }

    /**
     * @return the id of the safe that is open in this session, else the id of the default safe
     */
    public String getSelectedSafeId() {
        // The safe currently opened by the H2 connector wins over the stored default.
        ThoughtSafe active = H2Connector.getInstance().getThoughtSafe();
        if (active != null && active.getId() != null) {
            return active.getId();
        }
        return getDefaultSafeId();
    }

    public boolean isUseDefaultSafe() {
        // Reads true until set otherwise, through the default registered in the constructor.
        return store.getBoolean(USE_DEFAULT_SAFE);
    }

    public void setUseDefaultSafe(boolean useDefaultSafe) {
        setBoolean(USE_DEFAULT_SAFE, useDefaultSafe);
    }

    public void setSafesChanged(boolean changed) {
        safesChanged = changed;
    }

    public void setChanged(boolean changed) {
        setSafesChanged(changed);
    }

    /**
     * Asks the next start to show the safe chooser instead of opening a safe without asking.
     */
    public void switchThoughtSafe() {
        // Only stores the flag; the next construction of this class reads and clears it.
        setBoolean(SWITCH_SAFE, true);
    }

    /**
     * @return true if the login must offer the choice of safe: a switch of safe was requested for this
     *         start, or the default safe is not to be opened at start (thought safes preference page)
     */
    public boolean isExtendedLogin() {
        // With no pending switch and use-default-safe left at its default true, this returns
        // false, so the default safe can be opened without asking.
        return switchRequested || !isUseDefaultSafe();
    }

    public boolean isQuoteEnabled() {
        return store.getBoolean(QUOTE_ENABLED);
    }

    // ---------------------------------------------------------------- login

    public void setAutoLogin(String safeId, String user, String password) {
        // The user is stored as given, while the password goes through KrCy encrypt first; a null
        // encryption result or user is stored as "". The safe id is not checked against the
        // registration.
        store.setValue(SAFE_PREFIX + safeId + SAFE_AUTO_USER, nonNull(user));
        store.setValue(SAFE_PREFIX + safeId + SAFE_AUTO_PASSWORD, nonNull(KrCy.getInstance().encrypt(password)));
        save();
    }

    public void removeAutoLogin(String safeId) {
        store.setToDefault(SAFE_PREFIX + safeId + SAFE_AUTO_USER);
        store.setToDefault(SAFE_PREFIX + safeId + SAFE_AUTO_PASSWORD);
        save();
    }

    public boolean hasAutoLogin(ThoughtSafe safe) {
        // Both the user and the password entry must be non-empty; a safe without id never has an
        // auto-login.
        return safe != null && safe.getId() != null
                && getString(SAFE_PREFIX + safe.getId() + SAFE_AUTO_USER).length() > 0
                && getString(SAFE_PREFIX + safe.getId() + SAFE_AUTO_PASSWORD).length() > 0;
    }

    /**
     * @return true if a default safe is set: the login page then pre-selects it and its user name
     */
    public boolean isRememberLogin() {
        // True as soon as any default safe id is stored, whether or not it has an auto-login user.
        return getDefaultSafeId() != null;
    }

    /**
     * @return the auto-login user of the default safe, or ""
     */
    public String getDefaultUsername() {
        String user = getUserName();
        return user == null ? "" : user;
    }

    /**
     * @return the auto-login user of the default safe, or null
     */
    public String getUserName() {
        // Read through the default safe id, so without a default safe there is no user even if
        // some safe has auto-login entries.
        String id = getDefaultSafeId();
        if (id == null) {
            return null;
        }
        return emptyToNull(getString(SAFE_PREFIX + id + SAFE_AUTO_USER));
    }

    /**
     * @return the auto-login password (decrypted) of the default safe, or null
     */
    public String getPassword() {
        String id = getDefaultSafeId();
        if (id == null) {
            return null;
        }
        // Decrypts only a non-empty stored value; an empty entry returns null without calling
        // KrCy.
        String encrypted = emptyToNull(getString(SAFE_PREFIX + id + SAFE_AUTO_PASSWORD));
        return encrypted == null ? null : KrCy.getInstance().decrypt(encrypted);
    }

    // ---------------------------------------------------------------- backup

    public boolean isBackupEnabled() {
        // The backup getters and setters that follow share one key per setting with their aliases.
        return store.getBoolean(BACKUP_ENABLED);
    }

    public void setBackupEnabled(boolean enabled) {
        setBoolean(BACKUP_ENABLED, enabled);
    }

    public boolean isAutoBackupEnabled() {
        return isBackupEnabled();
    }

    public void setAutoBackupEnabled(boolean enabled) {
        setBackupEnabled(enabled);
    }

    public String getBackupFolder() {
        return getString(BACKUP_FOLDER);
    }

    public void setBackupFolder(String folder) {
        setString(BACKUP_FOLDER, folder);
    }

    public String getBackupPath() {
        return getBackupFolder();
    }

    public void setBackupPath(String path) {
        setBackupFolder(path);
    }

    public int getBackupCount() {
        // Returns 2 while no count was stored; the value is stored as given by setBackupCount.
        return store.getInt(BACKUP_COUNT);
    }

    public void setBackupCount(int count) {
        store.setValue(BACKUP_COUNT, count);
        save();
    }

    // ---------------------------------------------------------------- marker colour labels

    private String getMarkerLabel(int number) {
        // Unset labels come back as "".
        return getString(MARKER_LABEL + number);
    }

    private void setMarkerLabel(int number, String label) {
        // A null label resets the numbered key.
        setString(MARKER_LABEL + number, label);
    }

    public String getFirstColorLabel() {
        return getMarkerLabel(1);
    }

    public void setFirstColorLabel(String label) {
        setMarkerLabel(1, label);
    }

    public String getSecondColorLabel() {
        return getMarkerLabel(2);
    }

    public void setSecondColorLabel(String label) {
        setMarkerLabel(2, label);
    }

    public String getThirdColorLabel() {
        return getMarkerLabel(3);
    }

    public void setThirdColorLabel(String label) {
        setMarkerLabel(3, label);
    }

    public String getFourthColorLabel() {
        return getMarkerLabel(4);
    }

    public void setFourthColorLabel(String label) {
        setMarkerLabel(4, label);
    }

    public String getFifthColorLabel() {
        return getMarkerLabel(5);
    }

    public void setFifthColorLabel(String label) {
        setMarkerLabel(5, label);
    }

    public String getSixthColorLabel() {
        return getMarkerLabel(6);
    }

    public void setSixthColorLabel(String label) {
        setMarkerLabel(6, label);
    }

    public String getSeventhColorLabel() {
        return getMarkerLabel(7);
    }

    public void setSeventhColorLabel(String label) {
        setMarkerLabel(7, label);
    }

    public String getEighthColorLabel() {
        return getMarkerLabel(8);
    }

    public void setEighthColorLabel(String label) {
        setMarkerLabel(8, label);
    }

    public String getNinthColorLabel() {
        return getMarkerLabel(9);
    }

    public void setNinthColorLabel(String label) {
        setMarkerLabel(9, label);
    }

    public String getTenthColorLabel() {
        return getMarkerLabel(10);
    }

    /**
     * The marker text methods delegate to the colour label methods with the same number and so
     * share their keys.
     */
    public String getFirstMarkerText() {
        return getFirstColorLabel();
    }

    public void setFirstMarkerText(String text) {
        setFirstColorLabel(text);
    }

    public String getSecondMarkerText() {
        return getSecondColorLabel();
    }

    public void setSecondMarkerText(String text) {
        setSecondColorLabel(text);
    }

    public String getThirdMarkerText() {
        return getThirdColorLabel();
    }

    public void setThirdMarkerText(String text) {
        setThirdColorLabel(text);
    }

    public String getFourthMarkerText() {
        return getFourthColorLabel();
    }

    public void setFourthMarkerText(String text) {
        setFourthColorLabel(text);
    }

    public String getFifthMarkerText() {
        return getFifthColorLabel();
    }

    public void setFifthMarkerText(String text) {
        setFifthColorLabel(text);
    }

    public String getSixthMarkerText() {
        return getSixthColorLabel();
    }

    public void setSixthMarkerText(String text) {
        setSixthColorLabel(text);
    }

    public String getSeventhMarkerText() {
        return getSeventhColorLabel();
    }

    public void setSeventhMarkerText(String text) {
        setSeventhColorLabel(text);
    }

    public String getEighthMarkerText() {
        return getEighthColorLabel();
    }

    public void setEighthMarkerText(String text) {
        setEighthColorLabel(text);
    }

    public String getNinthMarkerText() {
        return getNinthColorLabel();
    }

    public void setNinthMarkerText(String text) {
        setNinthColorLabel(text);
    }

    // ---------------------------------------------------------------- theme colours

    public void setCiteColor(String color) {
        // Each theme setter stores its colour string as given; null resets that colour key.
        setString(THEME_CITE, color);
    }

    public void setCodeColor(String color) {
        setString(THEME_CODE, color);
    }

    public void setDefaultSelectionColor(String color) {
        setString(THEME_DEFAULT_SELECTION, color);
    }

    public void setEditorBackgroundColor(String color) {
        setString(THEME_EDITOR_BACKGROUND, color);
    }

    public void setLinkBackgroundColor(String color) {
        setString(THEME_LINK_BACKGROUND, color);
    }

    public void setLinkTextColor(String color) {
        setString(THEME_LINK_TEXT, color);
    }

    public void setSelectionColor(String color) {
        setString(THEME_SELECTION, color);
    }

    public void setSketchTextColor(String color) {
        setString(THEME_SKETCH_TEXT, color);
    }

    public void setTextFontColor(String color) {
        setString(THEME_TEXT_FONT, color);
    }

    // ---------------------------------------------------------------- editor fonts

    /**
     * @return the stored paragraph 1 size, null if the preference was never written
     */
    public String getPrimaryPreference() {
        // Reads the paragraph 1 size key; the null return separates "never written" from a stored
        // "".
        return getStringOrNull(PARAGRAPH1_SIZE);
    }

    /**
     * @return the stored paragraph 1 style, null if the preference was never written
     */
    public String getSecondaryPreference() {
        return getStringOrNull(PARAGRAPH1_STYLE);
    }

    public void setParagraph1Size(String value) {
        setString(PARAGRAPH1_SIZE, value);
    }

    public void setParagraph1Style(String value) {
        setString(PARAGRAPH1_STYLE, value);
    }

    public void setParagraph2Size(String value) {
        setString(PARAGRAPH2_SIZE, value);
    }

    public void setParagraph2Style(String value) {
        setString(PARAGRAPH2_STYLE, value);
    }

    public void setParagraph2HistorySize(String value) {
        setString(PARAGRAPH2_HISTORY_SIZE, value);
    }

    public void setParagraph2HistoryStyle(String value) {
        setString(PARAGRAPH2_HISTORY_STYLE, value);
    }

    public void setLinkedSize(String value) {
        setString(LINKED_SIZE, value);
    }

    public void setLinkedStyle(String value) {
        setString(LINKED_STYLE, value);
    }

    /**
     * Writes the list item indent key.
     */
    public void setListItemIdent(String value) {
        setString(LIST_ITEM_INDENT, value);
    }

    // ---------------------------------------------------------------- helpers

    private List<String> getSafeIds() {
        List<String> ids = new ArrayList<String>();
        // Splitting "" yields one empty element, which the length check drops; "a,,b" gives [a,
        // b]. The list is new and mutable, so callers can add or remove ids before joining it
        // back.
        for (String id : getString(SAFE_IDS).split(",")) {
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * @return the id under which the safe is registered: its own id, or else the id of an equal safe
     */
    private String findRegisteredId(ThoughtSafe safe) {
        if (safe == null) {
            return null;
        }
        List<String> ids = getSafeIds();
        // Its own id is used when it is registered; otherwise ThoughtSafe equality, by normalized
        // directory and database name, finds a registered safe with another id.
        if (safe.getId() != null && ids.contains(safe.getId())) {
            return safe.getId();
        }
        for (ThoughtSafe registered : getThoughtSafes()) {
            if (registered.equals(safe)) {
                return registered.getId();
            }
        }
        return null;
    }

    private static String nonNull(String value) {
        // Needed because setValue would store the literal given; null becomes "", which the
        // getters treat as unset.
        return value == null ? "" : value;
    }

    private static String emptyToNull(String value) {
        // Turns both null and "" into null so each getter reports absence one way.
        return value == null || value.length() == 0 ? null : value;
    }
}
