/*
 * Immutable record of one resolved conflict: the thought to carry forward, the action to apply,
 * and whether it came from the desktop side. The six side/action predicates each pair the side
 * flag with one action. So for any instance at most one of them is true, and none when the action
 * is null or another value.
 */
package com.lormebex.ui.conflict;

import com.lormebex.data.model.Thought;

/**
 * A conflict resolution of a mobile sync process. This provides a thought to merge back into
 * the framework and an action to be done with this thought.
 */
public class ConflictChoice {
	
	/**
	 * May be null when built by a change page on which no side was picked yet.
	 */
	private final Thought thought;
	private final ResolutionAction action;
	/**
	 * True for the desktop side, false for the mobile side; ChangeConflictPage sets it by
	 * comparing its choice with the pair's second thought.
	 */
	private final boolean desktopSide;
	
	public ConflictChoice(final Thought thought, final ResolutionAction action,
			final boolean isDesktopSelected) {
		this.thought = thought;
		this.action = action;
		this.desktopSide = isDesktopSelected;
	}

	public Thought getThought() {
		return thought;
	}

	public ResolutionAction getAction() {
		return action;
	}
	
	public boolean isDesktopSide() {
		return desktopSide;
	}
	
	public boolean isMobileChange() {
		boolean result = false;
		if(desktopSide == false && action == ResolutionAction.CHANGE) {
			result = true;
		}
		return result;
	}
	
	public boolean isDesktopChange() {
		boolean result = false;
		if(desktopSide == true && action == ResolutionAction.CHANGE) {
			result = true;
		}
		return result;
	}
	
	public boolean isMobileKeep() {
		boolean result = false;
		if(desktopSide == false && action == ResolutionAction.KEEP) {
			result = true;
		}
		return result;
	}
	
	public boolean isDesktopKeep() {
		boolean result = false;
		if(desktopSide == true && action == ResolutionAction.KEEP) {
			result = true;
		}
		return result;
	}
	
	public boolean isMobileDelete() {
		boolean result = false;
		if(desktopSide == false && action == ResolutionAction.DELETE) {
			result = true;
		}
		return result;
	}
	
	public boolean isDesktopDelete() {
		boolean result = false;
		if(desktopSide == true && action == ResolutionAction.DELETE) {
			result = true;
		}
		return result;
	}
}
