package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Responsible for sorting {@link TagNode}s by displayed names.
 */
public class NameSorter extends ViewerSorter implements Reversible {

	// direction of the sort, not reversed by default
	private boolean reversed = false;

	/**
	 * Compares two nodes by their names, case insensitive
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// grab the nodes displayed by the tree
		final ThoughtNode thought1 = (ThoughtNode) e1;
		final ThoughtNode thought2 = (ThoughtNode) e2;
		// throw the strings in lowercase since we're
		// going for case insensitive
		final String name1 = thought1.getName().toLowerCase();
		final String name2 = thought2.getName().toLowerCase();
		// sorts depending on the direction
		if (isReversed())
			return name2.compareTo(name1);
		else
			return name1.compareTo(name2);
	}

	/**
	 * Determines whether the specified sorting criteria affects the ordering
	 * of two tree elements with respect to each other
	 */
	@Override
	public boolean isSorterProperty(Object element, String property) {
		// any property change is treated as affecting the ordering
		return true;
	}

	@Override
	public boolean isReversed() {
		return reversed;
	}

	@Override
	public void toggle() {
		if (isReversed()) {
			reversed = false;
		} else {
			reversed = true;
		}
	}

}
