package com.lormebex.core.preferences;

import java.io.File;

/**
 * Descriptor of a thought safe: one H2 database file &lt;path&gt;/&lt;databaseName&gt;.mv.db, registered in the
 * preferences under an id and a display name. path, location, directory and pathLocation are one field;
 * databaseName, databaseFileName, fileName and jarLocation are one field (stored without the H2 suffix).
 */
public class ThoughtSafe {

    /**
     * Only the first matching suffix is removed. Example: "notes.mv.db" and "notes.h2.db" both
     * become "notes", and "notes" stays "notes".
     */
    private static final String[] DB_SUFFIXES = { ".mv.db", ".h2.db" };

    private String id;
    private String name;
    private String path;
    private String databaseName;

    public ThoughtSafe() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocation() {
        return getPath();
    }

    public void setLocation(String location) {
        setPath(location);
    }

    public String getDirectory() {
        return getPath();
    }

    public void setDirectory(String dir) {
        setPath(dir);
    }

    public void setPathLocation(String pathLocation) {
        setPath(pathLocation);
    }

    /**
     * @return the database name: file name of the database without the H2 suffix
     */
    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        // Every setter alias ends here, so the stored name never carries an H2 suffix.
        this.databaseName = stripSuffix(databaseName);
    }

    public void setDatabaseFileName(String databaseFileName) {
        setDatabaseName(databaseFileName);
    }

    public void setFileName(String fileName) {
        setDatabaseName(fileName);
    }

    public void setJarLocation(String jarLocation) {
        setDatabaseName(jarLocation);
    }

    private static String stripSuffix(String fileName) {
        if (fileName == null) {
            return null;
        }
        for (String suffix : DB_SUFFIXES) {
            if (fileName.endsWith(suffix)) {
                return fileName.substring(0, fileName.length() - suffix.length());
            }
        }
        return fileName;
    }

    private String normalizedPath() {
        if (path == null) {
            return "";
        }
        // Relative paths are resolved against the working directory and "." and ".." are removed,
        // so "data" and "./data/../data" compare equal.
        return new File(path).getAbsoluteFile().toPath().normalize().toString();
    }

    /**
     * Two safes are equal if they have the same directory and database name (or, if one of them has no
     * database name, the same directory and display name).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThoughtSafe)) {
            return false;
        }
        ThoughtSafe other = (ThoughtSafe) obj;
        // The id takes no part in equality: two registrations of the same file are equal even with
        // different ids.
        if (!normalizedPath().equals(other.normalizedPath())) {
            return false;
        }
        if (databaseName != null && other.databaseName != null) {
            return databaseName.equals(other.databaseName);
        }
        // This fallback applies when either side has no database name. Both names must then be
        // equal, or both null.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // The hash uses only the normalized path, which equals() always requires to match, so
        // equal safes share a hash.
        return normalizedPath().hashCode();
    }
}
