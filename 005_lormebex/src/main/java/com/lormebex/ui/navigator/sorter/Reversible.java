package com.lormebex.ui.navigator.sorter;

/**
 * Interface for sorters whose sort direction can be reversed.
 */
public interface Reversible {

	boolean isReversed();

	void toggle();

}
