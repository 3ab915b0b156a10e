/*
 * Holds three boolean session flags for the workbench's expression evaluation. The constructor
 * sets the defaults: sync off, free version on, Windows off. Each setter stores the new value and
 * fires a source change, so that enablement and visibility expressions that test that variable are
 * evaluated again.
 */
package com.lormebex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Publishes the session flags (mobile sync enabled, free version, Windows) as source variables
 * that plugin.xml expressions test.
 */
public class SessionStateProvider extends AbstractSourceProvider {

    public static final String MOBILE_SYNC_ENABLED = "com.lormebex.mobileSyncEnabled";
    public static final String FREE_VERSION = "com.lormebex.isFreeVersion";
    public static final String WINDOWS_VERSION = "com.lormebex.isWindowsVersion";

    private final Map<String, Boolean> state = new HashMap<String, Boolean>();

    public SessionStateProvider() {
        state.put(MOBILE_SYNC_ENABLED, Boolean.FALSE);
        state.put(FREE_VERSION, Boolean.TRUE);
        state.put(WINDOWS_VERSION, Boolean.FALSE);
    }

    @Override
    public Map<String, Boolean> getCurrentState() {
        // Returns a copy, so that callers cannot change a flag without a change event being fired.
        return new HashMap<String, Boolean>(state);
    }

    @Override
    public String[] getProvidedSourceNames() {
        return new String[] { MOBILE_SYNC_ENABLED, FREE_VERSION, WINDOWS_VERSION };
    }

    public void setMobileSyncEnabled(boolean enabled) {
        set(MOBILE_SYNC_ENABLED, enabled);
    }

    public void setFreeVersion(boolean freeVersion) {
        set(FREE_VERSION, freeVersion);
    }

    public void setWindowsVersion(boolean windowsVersion) {
        set(WINDOWS_VERSION, windowsVersion);
    }

    private void set(String name, boolean value) {
        state.put(name, Boolean.valueOf(value));
        // The event is fired after the put, so a listener that reads getCurrentState already sees
        // the new value.
        fireSourceChanged(ISources.WORKBENCH, name, Boolean.valueOf(value));
    }

    @Override
    public void dispose() {
    }
}
