package com.lormebex;

import org.eclipse.ui.IStartup;

/**
 * Utility class to start the plugin earlier
 */
public class ActivationTriggerDummy implements IStartup {

	//========================================================================
	// Public Methods
	//========================================================================
	/**
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {
		/*
		 * nothing TODO, just start
		 */
	}
	
}
