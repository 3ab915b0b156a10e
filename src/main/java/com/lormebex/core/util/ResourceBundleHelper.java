package com.lormebex.core.util;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wraps a resource bundle so that missing keys return the key instead of throwing.
 */
public final class ResourceBundleHelper {

    private ResourceBundleHelper() {
    }

    /**
     * @return a view of the bundle that answers a missing key with the key itself, or null for null
     */
    public static ResourceBundle wrap(final ResourceBundle bundle) {
        if (bundle == null) {
            return null;
        }
        return new ResourceBundle() {

            @Override
            protected Object handleGetObject(String key) {
                try {
                    return bundle.getObject(key);
                } catch (MissingResourceException e) {
                    return key;
                }
            }

            @Override
            public Enumeration<String> getKeys() {
                return bundle.getKeys();
            }
        };
    }
}
