package com.lormebex.ui.handlers;

/**
 * A toggle indicating whether something is active or not.
 * 
 */
public interface ActiveToggle {

	/**
	 * Set whether or not something is active.
	 * @param active whether we should set this or not to active.
	 * @return the result of setting the active state.
	 */
	public abstract boolean setActive(boolean active);

	/**
	 * Gets whether or not this is set to active or not.
	 * @return whether or not this is set as active.
	 */
	public abstract boolean isActive();

}
