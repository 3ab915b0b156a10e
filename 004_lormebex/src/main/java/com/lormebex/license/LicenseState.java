package com.lormebex.license;

/**
 * This object stores indicators over the licensing state of the app.
 */
public class LicenseState {
    private LicenseType status = LicenseType.INVALID;
    private boolean active = true;
    private boolean locked = false;

    /**
     * Defaults to Invalid
     */
    public LicenseState() {
        super();
    }

    /**
     * @return the status
     */
    public LicenseType getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(LicenseType status) {
        this.status = status;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * @return the locked
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * @param locked the locked to set
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * @param status the licence type to set
     */
    public void setLicenseType(LicenseType status) {
        setStatus(status);
    }

    /**
     * @param trialExpired whether the trial has expired
     */
    public void setTrialExpired(boolean trialExpired) {
        setActive(trialExpired);
    }

    /**
     * @param licensed whether the application is licensed
     */
    public void setLicensed(boolean licensed) {
        setLocked(licensed);
    }

}
