package com.lormebex.data.database.util;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.BackupException;
import com.lormebex.data.database.H2Connector;

/**
 * File level helpers for thought safes: names, creation, availability, registry and backups.
 * A backup is the zip file Backup-&lt;safe name&gt;.zip holding the database file; older backups are kept
 * as Backup-&lt;safe name&gt;-1.zip ... up to the backup count of the preferences.
 */
public final class DatabaseHelper {

    private static final String DB_SUFFIX = ".mv.db";
    private static final String OLD_DB_SUFFIX = ".h2.db";
    private static final String BACKUP_PREFIX = "Backup-";
    private static final String BACKUP_SUFFIX = ".zip";
    private static final String DEFAULT_DATABASE_NAME = "thoughtsafe";

    /** Credentials of a new safe until its first login (see H2Connector). */
    private static final String NEW_SAFE_USER = "LORMEBEX_NEW_SAFE";
    private static final String NEW_SAFE_PASSWORD = "lormebex-new-safe";

    private DatabaseHelper() {
    }

    // ------------------------------------------------------------------ names

    /**
     * @param name display name of the safe
     * @param unique true to append a number if a registered safe already uses the name
     * @return database name (file name without suffix): the name with every character other than
     *         letters, digits, '-' and '_' replaced by '_'
     */
    public static String createDatabaseName(String name, boolean unique) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.trim().toCharArray()) {
                sb.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
            }
        }
        String base = sb.length() == 0 ? DEFAULT_DATABASE_NAME : sb.toString();
        if (!unique) {
            return base;
        }
        String result = base;
        int number = 2;
        while (isDatabaseNameRegistered(result)) {
            result = base + "_" + number;
            number++;
        }
        return result;
    }

    /**
     * @return createDatabaseName(name, unique) with the H2 file suffix
     */
    public static String getDatabaseFileName(String name, boolean unique) {
        return createDatabaseName(name, unique) + DB_SUFFIX;
    }

    /**
     * @return the database name of an H2 database file (file name without .mv.db / .h2.db)
     */
    public static String getDatabaseName(File file) {
        String fileName = file.getName();
        if (fileName.endsWith(DB_SUFFIX)) {
            return fileName.substring(0, fileName.length() - DB_SUFFIX.length());
        }
        if (fileName.endsWith(OLD_DB_SUFFIX)) {
            return fileName.substring(0, fileName.length() - OLD_DB_SUFFIX.length());
        }
        return fileName;
    }

    public static String getJarLocation(File file) {
        return getDatabaseName(file);
    }

    /**
     * @return the directory of a new safe: dir/name
     */
    public static String buildSafePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    // ------------------------------------------------------------------ creation and checks

    /**
     * @return true if the directory of the safe exists and is writable (or can be created) and no
     *         database of that name exists in it
     */
    public static boolean canCreateSafe(ThoughtSafe safe) {
        if (safe == null || safe.getPath() == null) {
            return false;
        }
        File file = databaseFile(safe);
        if (file == null || file.exists()) {
            return false;
        }
        File dir = new File(safe.getPath()).getAbsoluteFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    /**
     * Creates the directory and the empty database of the safe and registers the safe. The safe gets
     * its credentials at the first login (H2Connector.checkCredentials).
     *
     * @return true on success, false if the database exists already or can't be created
     */
    public static boolean createDatabase(ThoughtSafe safe) {
        if (!canCreateSafe(safe)) {
            return false;
        }
        if (safe.getDatabaseName() == null) {
            safe.setDatabaseName(createDatabaseName(safe.getName(), true));
        }
        File dir = new File(safe.getPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        Properties properties = new Properties();
        properties.setProperty("user", NEW_SAFE_USER);
        properties.setProperty("password", NEW_SAFE_PASSWORD);
        String url = "jdbc:h2:file:" + new File(dir, safe.getDatabaseName()).getAbsolutePath();
        try (Connection con = new org.h2.Driver().connect(url, properties)) {
            if (con == null) {
                return false;
            }
        } catch (SQLException e) {
            LogHelper.logError("Can't create the database of thought safe " + safe.getName(), e);
            return false;
        }
        try {
            if (!getRegisteredSafes().contains(safe)) {
                PreferenceAccessor.getInstance().addThoughtSafe(safe);
            }
        } catch (RuntimeException e) {
            LogHelper.logError("Can't register thought safe " + safe.getName(), e);
            return false;
        }
        return true;
    }

    /**
     * @return true if the database file of the safe exists and is readable
     */
    public static boolean isAvailable(ThoughtSafe safe) {
        if (safe == null) {
            return false;
        }
        File file = databaseFile(safe);
        return file != null && file.isFile() && file.canRead();
    }

    public static boolean isDatabasePresent(ThoughtSafe safe) {
        return isAvailable(safe);
    }

    // ------------------------------------------------------------------ registry

    /**
     * @return the safes registered in the preferences, empty if they can't be read
     */
    public static List<ThoughtSafe> getRegisteredSafes() {
        try {
            return PreferenceAccessor.getInstance().getThoughtSafes();
        } catch (ThoughtCoreException e) {
            LogHelper.logError("Can't read the registered thought safes", e);
            return Collections.emptyList();
        }
    }

    public static List<ThoughtSafe> getSafes() {
        return getRegisteredSafes();
    }

    public static List<ThoughtSafe> getThoughtSafes() {
        return getRegisteredSafes();
    }

    // ------------------------------------------------------------------ backup

    /**
     * Creates the backup directory of the safe and renames the existing backups so that, after the next
     * backup, at most the backup count of the preferences are kept.
     */
    public static void prepareBackup(ThoughtSafe safe) {
        if (safe == null) {
            return;
        }
        File dir = new File(backupDirectory(safe, null));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogHelper.logError("Can't create the backup directory " + dir);
            return;
        }
        int count = PreferenceAccessor.getInstance().getBackupCount();
        File newest = new File(dir, BACKUP_PREFIX + safe.getName() + BACKUP_SUFFIX);
        if (count <= 1 || !newest.exists()) {
            return;
        }
        File oldest = olderBackup(dir, safe, count - 1);
        if (oldest.exists() && !oldest.delete()) {
            LogHelper.logError("Can't delete the old backup " + oldest);
        }
        for (int i = count - 2; i >= 1; i--) {
            File older = olderBackup(dir, safe, i);
            if (older.exists() && !older.renameTo(olderBackup(dir, safe, i + 1))) {
                LogHelper.logError("Can't rename the old backup " + older);
            }
        }
        if (!newest.renameTo(olderBackup(dir, safe, 1))) {
            LogHelper.logError("Can't rename the backup " + newest);
        }
    }

    public static void prepare(ThoughtSafe safe) {
        prepareBackup(safe);
    }

    /**
     * Writes Backup-&lt;safe name&gt;.zip with the database file of the safe.
     *
     * @param location target directory; if it is the directory of the safe database itself, the backup
     *            directory of the preferences is used
     * @throws BackupException if the database file is missing or the backup can't be written
     */
    public static void backup(ThoughtSafe safe, String location) throws SQLException, BackupException {
        if (safe == null || !isAvailable(safe)) {
            throw new BackupException("The thought safe database does not exist");
        }
        File dir = new File(backupDirectory(safe, location));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new BackupException("Can't create the backup directory " + dir);
        }
        if (!dir.canWrite()) {
            throw new BackupException("The backup directory " + dir + " is not writable");
        }
        File zip = new File(dir, BACKUP_PREFIX + safe.getName() + BACKUP_SUFFIX);
        H2Connector connector = H2Connector.getInstance();
        if (safe.equals(connector.getConfiguration())) {
            // the safe is open: let the database write a consistent copy
            try (PreparedStatement statement = connector.getConnection().prepareStatement("BACKUP TO ?")) {
                statement.setString(1, zip.getAbsolutePath());
                statement.execute();
            }
        } else {
            File databaseFile = databaseFile(safe);
            org.h2.tools.Backup.execute(zip.getAbsolutePath(), databaseFile.getParent(), getDatabaseName(databaseFile),
                    true);
        }
        if (!zip.isFile()) {
            throw new BackupException("The backup " + zip + " was not written");
        }
    }

    /**
     * @return the newest backup file in the directory (of the active safe if one is open), or a file
     *         that does not exist
     */
    public static File getBackupFile(String path) {
        ThoughtSafe active = H2Connector.getInstance().getThoughtSafe();
        String prefix = active == null ? BACKUP_PREFIX : BACKUP_PREFIX + active.getName();
        File dir = new File(path == null ? "" : path);
        File newest = new File(dir, prefix + BACKUP_SUFFIX);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix) && file.getName().endsWith(BACKUP_SUFFIX)
                        && (!newest.exists() || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    public static File getLastBackupFile(String folder) {
        return getBackupFile(folder);
    }

    // ------------------------------------------------------------------ internals

    private static String backupDirectory(ThoughtSafe safe, String location) {
        String dir = location;
        if (dir == null || dir.length() == 0 || sameDirectory(dir, safe.getPath())) {
            dir = PreferenceAccessor.getInstance().getBackupFolder();
        }
        if (dir == null || dir.length() == 0) {
            dir = safe.getPath();
        }
        return dir;
    }

    private static boolean sameDirectory(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return new File(first).getAbsoluteFile().toPath().normalize()
                .equals(new File(second).getAbsoluteFile().toPath().normalize());
    }

    private static File olderBackup(File dir, ThoughtSafe safe, int number) {
        return new File(dir, BACKUP_PREFIX + safe.getName() + "-" + number + BACKUP_SUFFIX);
    }

    private static File databaseFile(ThoughtSafe safe) {
        String databaseName = safe.getDatabaseName();
        if (databaseName == null) {
            databaseName = registeredDatabaseName(safe);
        }
        if (safe.getPath() == null || databaseName == null) {
            return null;
        }
        return new File(safe.getPath(), databaseName + DB_SUFFIX);
    }

    /**
     * @return the database name of the registered safe with the id of the safe (or else equal to it),
     *         else the name derived from its display name
     */
    private static String registeredDatabaseName(ThoughtSafe safe) {
        for (ThoughtSafe registered : getRegisteredSafes()) {
            if (safe.getId() != null && safe.getId().equals(registered.getId())) {
                return registered.getDatabaseName();
            }
        }
        for (ThoughtSafe registered : getRegisteredSafes()) {
            if (registered.equals(safe)) {
                return registered.getDatabaseName();
            }
        }
        return safe.getName() == null ? null : createDatabaseName(safe.getName(), false);
    }

    private static boolean isDatabaseNameRegistered(String databaseName) {
        for (ThoughtSafe safe : getRegisteredSafes()) {
            if (databaseName.equals(safe.getDatabaseName())) {
                return true;
            }
        }
        return false;
    }
}
