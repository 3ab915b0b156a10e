package com.lormebex.data.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DatabaseHelper;

/**
 * Owns the JDBC connection to the H2 database of the open thought safe. A safe is the file
 * &lt;path&gt;/&lt;databaseName&gt;.mv.db, opened with the URL
 * jdbc:h2:file:&lt;path&gt;/&lt;databaseName&gt;;IFEXISTS=TRUE and the user name and password of the safe.
 * <p>
 * The first successful check of credentials while no safe is open opens the session: that connection
 * stays open and the safe becomes the active safe. Later checks (e.g. of auto-login data in the
 * preferences) only test the credentials.
 * <p>
 * A safe made by DatabaseHelper.createDatabase has no credentials of its own yet: the first check of
 * credentials on it makes the given user name and password the credentials of the safe.
 */
public class H2Connector {

    private static final String URL_PREFIX = "jdbc:h2:file:";
    private static final String DB_SUFFIX = ".mv.db";
    private static final String IF_EXISTS = ";IFEXISTS=TRUE";
    /**
     * H2 error code for a wrong user name or password; only this error leads to the new-safe
     * attempt in open.
     */
    private static final int WRONG_USER_OR_PASSWORD = 28000;

    /** Credentials of a safe created by DatabaseHelper.createDatabase until its first login. */
    private static final String NEW_SAFE_USER = "LORMEBEX_NEW_SAFE";
    private static final String NEW_SAFE_PASSWORD = "lormebex-new-safe";

    /**
     * Executed in order by createSchema; SETTING must stay last because its existence is taken as
     * proof that the whole schema was made.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS THOUGHT ("
            + "ID BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "TYPE INT NOT NULL, "
            + "STATE INT NOT NULL DEFAULT 0, "
            + "TITLE VARCHAR(2000), "
            + "CONTENT CLOB, "
            + "RAW_CONTENT CLOB, "
            + "CREATED_DATE TIMESTAMP, "
            + "MODIFIED_DATE TIMESTAMP, "
            + "VIEW_DATE TIMESTAMP, "
            + "LAST_SYNC_DATE TIMESTAMP, "
            + "VIEW_COUNTER BIGINT NOT NULL DEFAULT 0, "
            + "MODIFY_COUNTER BIGINT NOT NULL DEFAULT 0, "
            + "SORT_INDEX BIGINT NOT NULL DEFAULT 0, "
            + "MARKER_RED INT, MARKER_GREEN INT, MARKER_BLUE INT, "
            + "MOBILE_THOUGHT_ID VARCHAR(64), "
            + "MOBILE_PARENT_ID VARCHAR(64), "
            + "START_DATE TIMESTAMP, "
            + "END_DATE TIMESTAMP, "
            + "LAST_STATE_CHANGE TIMESTAMP, "
            + "PT_STATE INT, "
            + "PT_PRIORITY INT, "
            + "PT_CATEGORY INT, "
            + "ESTIMATION_TYPE INT, "
            + "ESTIMATION_VALUE DOUBLE, "
            + "DURATION_OPEN BIGINT, DURATION_IN_PROGRESS BIGINT, DURATION_CLOSED BIGINT, "
            + "LOCATION VARCHAR(2000), "
            + "ALL_DAY BOOLEAN)",
        "CREATE INDEX IF NOT EXISTS IDX_THOUGHT_TYPE_STATE ON THOUGHT(TYPE, STATE)",
        "CREATE TABLE IF NOT EXISTS THOUGHT_CHILD ("
            + "CHILD_ID BIGINT PRIMARY KEY REFERENCES THOUGHT(ID) ON DELETE CASCADE, "
            + "PARENT_ID BIGINT NOT NULL REFERENCES THOUGHT(ID) ON DELETE CASCADE)",
        "CREATE INDEX IF NOT EXISTS IDX_CHILD_PARENT ON THOUGHT_CHILD(PARENT_ID)",
        "CREATE TABLE IF NOT EXISTS THOUGHT_LINK ("
            + "FROM_ID BIGINT NOT NULL REFERENCES THOUGHT(ID) ON DELETE CASCADE, "
            + "TO_ID BIGINT NOT NULL REFERENCES THOUGHT(ID) ON DELETE CASCADE, "
            + "PRIMARY KEY (FROM_ID, TO_ID))",
        "CREATE INDEX IF NOT EXISTS IDX_LINK_TO ON THOUGHT_LINK(TO_ID)",
        "CREATE TABLE IF NOT EXISTS TAG ("
            + "TAG_ID BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "TAG_NAME VARCHAR(255) NOT NULL)",
        "CREATE TABLE IF NOT EXISTS THOUGHT_TAG ("
            + "THOUGHT_ID BIGINT NOT NULL REFERENCES THOUGHT(ID) ON DELETE CASCADE, "
            + "TAG_ID BIGINT NOT NULL REFERENCES TAG(TAG_ID) ON DELETE CASCADE, "
            + "PRIMARY KEY (THOUGHT_ID, TAG_ID))",
        "CREATE TABLE IF NOT EXISTS ATTACHMENT ("
            + "ATTACHMENT_ID BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "THOUGHT_ID BIGINT NOT NULL REFERENCES THOUGHT(ID) ON DELETE CASCADE, "
            + "FILENAME VARCHAR(1024) NOT NULL, "
            + "DESCRIPTION VARCHAR(4000), "
            + "FILE_SIZE BIGINT, "
            + "ATTACHED_DATE TIMESTAMP, "
            + "MODIFIED_DATE TIMESTAMP, "
            + "PAYLOAD BLOB, "
            + "CONSTRAINT UQ_ATTACHMENT_NAME UNIQUE (THOUGHT_ID, FILENAME))",
        "CREATE TABLE IF NOT EXISTS SETTING ("
            + "SETTING_KEY VARCHAR(255) PRIMARY KEY, "
            + "SETTING_VALUE VARCHAR(4000))"
    };

    /**
     * Created lazily in the synchronized getInstance, so only one instance exists.
     */
    private static H2Connector instance;

    /**
     * Non-null exactly while a session is open; checkCredentials sets it, closeConnection clears
     * it.
     */
    private Connection connection;
    /**
     * Outlives the connection: closeConnection keeps it, only deleteDatabase of this safe clears
     * it.
     */
    private ThoughtSafe thoughtSafe;

    private H2Connector() {
    }

    public static synchronized H2Connector getInstance() {
        if (instance == null) {
            instance = new H2Connector();
        }
        return instance;
    }

    /**
     * Checks the credentials of a safe. If no safe is open yet, a successful check opens the session on
     * this safe (schema created on first use).
     *
     * @return true if the safe database could be opened with user and password
     */
    public synchronized boolean checkCredentials(ThoughtSafe safe, String user, String password) {
        // Any missing argument fails the check without touching the database.
        if (safe == null || user == null || password == null) {
            return false;
        }
        Connection con;
        try {
            con = open(safe, user, password);
        } catch (SQLException e) {
            LogHelper.logError("Can't open thought safe " + safe.getName(), e);
            return false;
        }
        // Null means wrong credentials or no file location for the safe.
        if (con == null) {
            return false;
        }
        try {
            // Only the first success opens the session; later checks close their test connection
            // and leave the open safe as it is, even if another safe was checked.
            if (connection == null) {
                // The schema is made before the connection is kept, so a failure here leaves no
                // session open.
                createSchema(con);
                connection = con;
                // Resolved so id, directory and database name are filled from the preferences.
                thoughtSafe = resolve(safe);
            } else {
                con.close();
            }
            return true;
        } catch (SQLException e) {
            LogHelper.logError("Can't prepare thought safe " + safe.getName(), e);
            closeQuietly(con);
            return false;
        }
    }

    public boolean checkAccess(ThoughtSafe safe, String user, String password) {
        return checkCredentials(safe, user, password);
    }

    public boolean checkLogin(ThoughtSafe safe, String user, String password) {
        return checkCredentials(safe, user, password);
    }

    /**
     * @return the connection of the open safe
     * @throws ThoughtDataException if no safe is open
     */
    public synchronized Connection getConnection() {
        if (connection == null) {
            throw new ThoughtDataException("No thought safe is open");
        }
        return connection;
    }

    /**
     * Closes the connection of the open safe; the safe stays known as the active safe.
     */
    public synchronized void closeConnection() {
        // A failed close is only logged, and the reference is dropped anyway.
        if (connection != null) {
            closeQuietly(connection);
            connection = null;
        }
    }

    /**
     * Shuts the database of the open safe down and closes the connection.
     */
    public synchronized void shutdown() {
        if (connection != null) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("SHUTDOWN");
            } catch (SQLException e) {
                LogHelper.logError("Can't shut the database down", e);
            }
            // Runs even if SHUTDOWN failed, so the reference is always cleared.
            closeConnection();
        }
    }

    /**
     * @return the active safe (also after the connection was closed), null before login
     */
    public synchronized ThoughtSafe getThoughtSafe() {
        return thoughtSafe;
    }

    public ThoughtSafe getActiveThoughtSafe() {
        return getThoughtSafe();
    }

    /**
     * @return the active safe while its connection is open, else null
     */
    public synchronized ThoughtSafe getConfiguration() {
        // Unlike getThoughtSafe, null once the connection is closed.
        return connection == null ? null : thoughtSafe;
    }

    /**
     * @return a copy of the active safe, null before login
     */
    public synchronized ThoughtSafe createSafe() {
        if (thoughtSafe == null) {
            return null;
        }
        // Only id, name, path and database name are copied.
        ThoughtSafe copy = new ThoughtSafe();
        copy.setId(thoughtSafe.getId());
        copy.setName(thoughtSafe.getName());
        copy.setPath(thoughtSafe.getPath());
        copy.setDatabaseName(thoughtSafe.getDatabaseName());
        return copy;
    }

    /**
     * @return the directory of the active safe, null before login
     */
    public synchronized String getDatabaseLocation() {
        return thoughtSafe == null ? null : thoughtSafe.getPath();
    }

    /**
     * @return the backup directory of the preferences, else the directory of the active safe
     */
    public String getBackupPath() {
        String path = PreferenceAccessor.getInstance().getBackupPath();
        // An empty backup path counts as unset.
        if (path == null || path.length() == 0) {
            path = getDatabaseLocation();
        }
        return path;
    }

    /**
     * @param name display name of a safe
     * @param location directory of the safe
     * @return true if the database file of that safe exists in the directory
     */
    public boolean databaseExists(String name, String location) {
        if (location == null) {
            return false;
        }
        ThoughtSafe safe = new ThoughtSafe();
        safe.setName(name);
        safe.setPath(location);
        // Resolved without an id, so the registered safe is found by equality; the database name
        // falls back to one derived from the name.
        File file = databaseFile(resolve(safe));
        return file != null && file.isFile();
    }

    /**
     * Closes the safe if it is open and, if deleteFiles, deletes its database files.
     */
    public synchronized void deleteDatabase(ThoughtSafe safe, boolean deleteFiles) throws SQLException {
        ThoughtSafe resolved = resolve(safe);
        // The connection is closed before the files are deleted so the session does not keep the
        // database open.
        if (thoughtSafe != null && thoughtSafe.equals(resolved)) {
            closeConnection();
            thoughtSafe = null;
        }
        if (deleteFiles && resolved.getPath() != null && resolved.getDatabaseName() != null) {
            org.h2.tools.DeleteDbFiles.execute(resolved.getPath(), resolved.getDatabaseName(), true);
        }
    }

    /**
     * Part of the removal dialog of a safe: true if the safe named topic has database files that could
     * be deleted with it. The id is not used.
     */
    public boolean hasDependents(long thoughtId, String topic) {
        // The argument order differs from getDependents; the id is not used there either.
        return getDependents(topic, thoughtId).length > 0;
    }

    /**
     * @return true unless the safe named topic is the safe open in this session (whatever its name now)
     */
    public synchronized boolean isSafeRemovable(String topic, long thoughtId) {
        return thoughtSafe == null || topic == null || !thoughtSafe.equals(findRegistered(topic));
    }

    /**
     * @return the paths of the existing database files of the safe named topic, empty if none
     */
    public String[] getDependents(String topic, long thoughtId) {
        List<String> result = new ArrayList<String>();
        ThoughtSafe safe = findRegistered(topic);
        if (safe != null && safe.getPath() != null && safe.getDatabaseName() != null) {
            File[] files = new File(safe.getPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    // The dot keeps other databases sharing the prefix out: for database name
                    // notes, notes.mv.db matches but notes2.mv.db does not.
                    if (file.isFile() && file.getName().startsWith(safe.getDatabaseName() + ".")) {
                        result.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    // ------------------------------------------------------------------ internals

    /**
     * Opens the safe with the credentials; a never used safe gets these credentials.
     *
     * @return the connection, or null if user or password are wrong
     */
    private Connection open(ThoughtSafe safe, String user, String password) throws SQLException {
        // A null URL means path or database name is unknown; it is reported as a failed login.
        String url = url(resolve(safe));
        if (url == null) {
            return null;
        }
        try {
            return connect(url, user, password);
        } catch (SQLException e) {
            // Any other error, e.g. a missing file under IFEXISTS, goes to the caller.
            if (e.getErrorCode() != WRONG_USER_OR_PASSWORD) {
                throw e;
            }
        }
        Connection bootstrap;
        try {
            // Only a safe still carrying the new-safe credentials lets this connect; otherwise the
            // given credentials were just wrong.
            bootstrap = connect(url, NEW_SAFE_USER, NEW_SAFE_PASSWORD);
        } catch (SQLException e) {
            return null;
        }
        try (Statement statement = bootstrap.createStatement()) {
            // The name is upper-cased because H2 upper-cases user names at login while a quoted
            // identifier keeps its case. ADMIN lets the new user drop the bootstrap user and
            // create the schema.
            statement.execute("CREATE USER " + quoteIdentifier(user.toUpperCase(Locale.ROOT))
                    + " PASSWORD " + quoteLiteral(password) + " ADMIN");
        } finally {
            // Closed whether CREATE USER succeeded or not.
            bootstrap.close();
        }
        // The bootstrap user is dropped only after the new credentials have worked, so a failure
        // before this leaves the safe reachable with the new-safe credentials.
        Connection con = connect(url, user, password);
        try (Statement statement = con.createStatement()) {
            statement.execute("DROP USER " + quoteIdentifier(NEW_SAFE_USER));
        }
        return con;
    }

    private static Connection connect(String url, String user, String password) throws SQLException {
        Properties properties = new Properties();
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        // IFEXISTS=TRUE makes H2 refuse to create a database, so a missing file fails instead of
        // leaving an empty new safe. Per JDBC, Driver.connect returns null when it does not accept
        // the URL.
        Connection con = new org.h2.Driver().connect(url + IF_EXISTS, properties);
        if (con == null) {
            throw new SQLException("No H2 connection for " + url);
        }
        return con;
    }

    private static void createSchema(Connection con) throws SQLException {
        DatabaseMetaData metaData = con.getMetaData();
        // SETTING is made last by SCHEMA, so it exists only after a complete run; an interrupted
        // run is repeated, which the IF NOT EXISTS clauses allow.
        try (ResultSet tables = metaData.getTables(null, "PUBLIC", "SETTING", null)) {
            if (tables.next()) {
                return;
            }
        }
        try (Statement statement = con.createStatement()) {
            for (String sql : SCHEMA) {
                statement.execute(sql);
            }
        }
    }

    /**
     * @return the safe with directory and database name completed from the registered safe with the
     *         same id (or name and directory), the database name derived from the name if unknown
     */
    private static ThoughtSafe resolve(ThoughtSafe safe) {
        // Values of the given safe win over the registered ones. An id match wins over an equality
        // match and ends the search; of several equal safes the first is kept.
        ThoughtSafe registered = null;
        try {
            for (ThoughtSafe candidate : PreferenceAccessor.getInstance().getThoughtSafes()) {
                if (safe.getId() != null && safe.getId().equals(candidate.getId())) {
                    registered = candidate;
                    break;
                }
                if (registered == null && candidate.equals(safe)) {
                    registered = candidate;
                }
            }
        } catch (ThoughtCoreException e) {
            // Without the preferences the safe is resolved from its own values only.
            LogHelper.logError("Can't read the registered thought safes", e);
        }
        ThoughtSafe result = new ThoughtSafe();
        result.setId(safe.getId() != null ? safe.getId() : registered == null ? null : registered.getId());
        result.setName(safe.getName() != null ? safe.getName() : registered == null ? null : registered.getName());
        result.setPath(safe.getPath() != null ? safe.getPath() : registered == null ? null : registered.getPath());
        String databaseName = safe.getDatabaseName();
        if (databaseName == null && registered != null) {
            databaseName = registered.getDatabaseName();
        }
        // Derived from the given name only, not from the name of the registered safe.
        if (databaseName == null && safe.getName() != null) {
            databaseName = DatabaseHelper.createDatabaseName(safe.getName(), false);
        }
        result.setDatabaseName(databaseName);
        return result;
    }

    private static ThoughtSafe findRegistered(String name) {
        if (name == null) {
            return null;
        }
        try {
            return PreferenceAccessor.getInstance().getThoughtSafe(name);
        } catch (ThoughtCoreException e) {
            LogHelper.logError("Can't read the registered thought safes", e);
            return null;
        }
    }

    private static File databaseFile(ThoughtSafe safe) {
        if (safe.getPath() == null || safe.getDatabaseName() == null) {
            return null;
        }
        return new File(safe.getPath(), safe.getDatabaseName() + DB_SUFFIX);
    }

    private static String url(ThoughtSafe safe) {
        if (safe.getPath() == null || safe.getDatabaseName() == null) {
            return null;
        }
        // Made absolute so the URL does not depend on the working directory.
        return URL_PREFIX + new File(safe.getPath(), safe.getDatabaseName()).getAbsolutePath();
    }

    private static String quoteIdentifier(String identifier) {
        // Doubled quotes keep the value inside the identifier; quoteLiteral does the same for
        // single quotes, so a password containing ' cannot end the literal.
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String quoteLiteral(String literal) {
        return "'" + literal.replace("'", "''") + "'";
    }

    private static void closeQuietly(Connection con) {
        try {
            con.close();
        } catch (SQLException e) {
            LogHelper.logError("Can't close the database connection", e);
        }
    }
}
