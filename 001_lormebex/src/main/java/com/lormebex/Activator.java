/*
 * Holds the plug-in's running instance and the services shared through it. start() publishes the
 * instance in a static field that getDefault() returns, and stop() clears it, so getDefault()
 * yields null before start and after stop. The preference store and context service are built on
 * first request and reused after that, while the navigator reference is only kept once a caller
 * sets it.
 */
package com.lormebex;

import com.lormebex.ui.navigator.ThoughtsNavigator;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	//========================================================================
    // Constants
    //========================================================================
	public static final String VERSION_NUMBER = "1.4.0";
	public static final String AC_VERSION = "v1.x.x";
	
	// The plug-in ID
	public static final String PLUGIN_ID = "LormeBex";
	public static final boolean DEBUG = false;
	
	//========================================================================
    // Attributes
    //========================================================================
	// The shared instance
	private static Activator instance;
	/**
	 * Stays null until setThoughtsNavigator is called; the getter hands back whatever was last
	 * set, null included.
	 */
	private ThoughtsNavigator thoughtsNavigator;
	private ScopedPreferenceStore preferenceStore;
	private ContextService contextService;

	//========================================================================
    // Getters / Setters
    //========================================================================
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return instance;
	}
	
	//========================================================================
    // Public Methods
    //========================================================================
	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is resolved inside the bundle named by PLUGIN_ID; the library returns null when
		// no image is found there.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	//========================================================================
    // Override Methods
    //========================================================================	
	/** 
	* (non-Javadoc)
	* @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	*/
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault only exposes an instance whose base startup has
		// finished.
		instance = this;
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers stop receiving the instance while shutdown runs.
		instance = null;
		super.stop(context);
	}

	//========================================================================
    // Getters / Setters
    //========================================================================
	public ThoughtsNavigator getThoughtsNavigator() {
		return thoughtsNavigator;
	}

	public void setThoughtsNavigator(ThoughtsNavigator thoughtsNavigator) {
		this.thoughtsNavigator = thoughtsNavigator;
	}

	@Override
	public ScopedPreferenceStore getPreferenceStore() {
		// Lazy and unsynchronized: the first call builds the store and later calls return that
		// same object.
		if (preferenceStore == null) {
			// Preferences live in configuration scope, keyed by the bundle's symbolic name rather
			// than PLUGIN_ID.
			preferenceStore = new ScopedPreferenceStore(
					new ConfigurationScope(), getBundle().getSymbolicName());
		}
		return preferenceStore;
	}
	
	public ContextService getContextService() {
		// One ContextService per activator instance, so an activator started again builds its own.
		if (contextService == null) {
			contextService = new ContextService();
		}
		return contextService;
	}
	
}
