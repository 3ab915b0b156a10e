/*
 * Stand-in for the phone that LormeBex syncs its mobile thoughts with, written for LormeBex: the phone (the LormeBex app
 * on Palm webOS or Android, connected by USB as a drive) is not here, so this makes a folder laid out like the phone's
 * drive, holding the app's SQLite database with the tables and columns the mobile sync (ui.helper.MobileSync) reads and
 * writes, a few notes and the app version. Choose that folder in the sync's "no device found" dialog; play the phone's
 * side by editing the database file, e.g. with sqlite3.
 *
 *   java -cp <classes>:sqlite-jdbc.jar com.lormebex.device.MobileDeviceStandIn <folder> [webos|android] [version]
 *
 * makes (and prints the path of the database)
 *   webOS:   <folder>/.app-storage/file_.media.cryptofs.apps.usr.palm.applications.com.lormebex.palmpre_0/0000000000000001.db
 *   Android: <folder>/Android/data/com.lormebex.android/files/LormeBex.db
 * (the sync wants exactly one file in that folder). Version: the app version in st_settings (default 1.2.0 for webOS,
 * 1.0.0 for Android; older versions are refused). Tables (all dates are epoch milliseconds as text):
 *   thought(id (a UUID), title, content, imported, modifiedDate, lastViewedDate, favorite, parent, rowStyle, lastSyncDate,
 *           createDate, timeZoneOffset, rich)   parent = id of the desktop thought ('' = new on the phone); a row is
 *           changed on the phone when modifiedDate > lastSyncDate; rowStyle e.g. whiteColor, yellowColor; rich=1: HTML
 *   st_settings(currentVersion, timeZoneOffset, sortingOrder)   the row with the highest version counts
 *   lock(lock, lockTwo)   the app lock: lock = lower-case hex MD5 of the code, lockTwo ''; no row = not locked
 *   sync(syncId, allLastSyncDate)   the pairing with a desktop, empty until the first sync
 */
package com.lormebex.device;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;

public final class MobileDeviceStandIn {

    public static final String WEBOS_DIR =
            ".app-storage/file_.media.cryptofs.apps.usr.palm.applications.com.lormebex.palmpre_0";

    public static final String ANDROID_DIR = "Android/data/com.lormebex.android/files";

    private static final String[] SCHEMA = {
        "CREATE TABLE thought (id TEXT PRIMARY KEY, title TEXT, content TEXT, imported INTEGER, modifiedDate TEXT, "
                + "lastViewedDate TEXT, favorite INTEGER, parent TEXT, rowStyle TEXT, lastSyncDate TEXT, "
                + "createDate TEXT, timeZoneOffset TEXT, rich INTEGER)",
        "CREATE TABLE st_settings (currentVersion TEXT, timeZoneOffset TEXT, sortingOrder TEXT)",
        "CREATE TABLE lock (lock TEXT, lockTwo TEXT)",
        "CREATE TABLE sync (syncId TEXT, allLastSyncDate TEXT)",
    };

    private MobileDeviceStandIn() {
    }

    /**
     * Makes the phone's drive in the given folder: the app's database with its version and two notes written on
     * the phone.
     *
     * @return the path of the database file
     */
    public static String create(File drive, boolean android, String version) throws SQLException {
        File dir = new File(drive, android ? ANDROID_DIR : WEBOS_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SQLException("Can't make " + dir);
        }
        File db = new File(dir, android ? "LormeBex.db" : "0000000000000001.db");
        String now = String.valueOf(System.currentTimeMillis());
        try (Connection connection = connect(db.getPath()); Statement statement = connection.createStatement()) {
            for (String table : SCHEMA) {
                statement.executeUpdate(table);
            }
            statement.executeUpdate("INSERT INTO st_settings VALUES ('" + version + "', '0', 'sortByMdate')");
            statement.executeUpdate("INSERT INTO thought VALUES ('" + UUID.randomUUID() + "', 'Shopping list', "
                    + "'milk<br>bread', 0, '" + now + "', '" + now + "', 0, '', 'yellowColor', '', '" + now + "', '0', 1)");
            statement.executeUpdate("INSERT INTO thought VALUES ('" + UUID.randomUUID() + "', 'Call Anna', "
                    + "'about the weekend', 0, '" + now + "', '" + now + "', 0, '', 'whiteColor', '', '" + now + "', '0', 0)");
        }
        return db.getPath();
    }

    /** Opens the database with the sqlite-jdbc driver. */
    public static Connection connect(String dbPath) throws SQLException {
        return new org.sqlite.JDBC().connect("jdbc:sqlite:" + dbPath, new Properties());
    }

    public static void main(String[] args) throws SQLException {
        if (args.length < 1) {
            System.err.println("usage: MobileDeviceStandIn <folder> [webos|android] [version]");
            System.exit(2);
        }
        boolean android = args.length > 1 && "android".equalsIgnoreCase(args[1]);
        String version = args.length > 2 ? args[2] : android ? "1.0.0" : "1.2.0";
        System.out.println(create(new File(args[0]), android, version));
    }
}
