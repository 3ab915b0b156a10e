/*
 * Acts as the plugin's activator: it keeps a static reference to itself from start until stop, so
 * other code can reach it through getDefault. It builds its preference store and ContextService on
 * first request and keeps them for later calls. It also holds the ThoughtsNavigator reference,
 * which is set and read through its accessors.
 */
package com.lormebex;

import com.lormebex.ui.navigator.ThoughtsNavigator;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String VERSION_NUMBER = "1.0.1"; //$NON-NLS-1$
	public static final String AC_VERSION = "v1.x.x"; //$NON-NLS-1$

	public static final String PLUGIN_ID = "LormeBex"; //$NON-NLS-1$
	public static final boolean DEBUG = false; // Global debug setting for plugin

	/**
	 * Null before start and after stop, so getDefault returns null outside that window.
	 */
	private static Activator instance;

	private ThoughtsNavigator thoughtsNavigator;

	private ScopedPreferenceStore preferenceStore;
	private ContextService contextService;

	public static Activator getDefault() {
		return instance;
	}

	public static ImageDescriptor getImageDescriptor( String imagePath ) {
		return AbstractUIPlugin.imageDescriptorFromPlugin( PLUGIN_ID, imagePath );
	}

	@Override
	public void start( BundleContext context ) throws Exception {
		super.start( context );
		// Assigned only after super.start succeeds, so getDefault never exposes a half-started
		// plugin.
		Activator.instance = this;
	}

	@Override
	public void stop( BundleContext context ) throws Exception {
		// Cleared before super.stop so no caller reaches the plugin while it is shutting down.
		Activator.instance = null;
		super.stop( context );
	}

	public ThoughtsNavigator getThoughtsNavigator() {
		return thoughtsNavigator;
	}

	public void setThoughtsNavigator( ThoughtsNavigator thoughtsNavigator ) {
		this.thoughtsNavigator = thoughtsNavigator;
	}

	@Override
	public ScopedPreferenceStore getPreferenceStore() {
		if( preferenceStore == null ) {
			preferenceStore = new ScopedPreferenceStore( new ConfigurationScope(), getBundle().getSymbolicName() );
		}
		return preferenceStore;
	}

	public ContextService getContextService() {
		// Built on first use and then reused for every later call.
		if( contextService == null ) {
			contextService = new ContextService();
		}
		return contextService;
	}

}
