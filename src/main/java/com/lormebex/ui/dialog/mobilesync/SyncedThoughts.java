package com.lormebex.ui.dialog.mobilesync;

/**
 * The app lock read from the mobile device's database: the hash of the app's password and its salt.
 * The app is locked when a hash is stored.
 */
public class SyncedThoughts {

    private final String lockHash;

    private final String lockSalt;

    public SyncedThoughts(String lockHash, String lockSalt) {
        this.lockHash = lockHash;
        this.lockSalt = lockSalt;
    }

    public boolean isLocked() {
        return lockHash != null && lockHash.trim().length() > 0;
    }

    public String getLockHash() {
        return lockHash;
    }

    public String getLockSalt() {
        return lockSalt;
    }
}
