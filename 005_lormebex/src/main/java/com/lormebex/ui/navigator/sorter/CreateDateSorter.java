package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Responsible for sorting {@link TagNode}s by create dates.
 */
public class CreateDateSorter extends ViewerSorter implements Reversible {

	// direction of the sort, not reversed by default
	private boolean reversed = false;

	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {

		// grab the nodes
		ThoughtNode thought1 = (ThoughtNode) o1;
		ThoughtNode thought2 = (ThoughtNode) o2;

		// compare the dates in the chosen direction
		if (isReversed())
			return thought1.getCreateDate().compareTo(thought2.getCreateDate());
		else
			return thought2.getCreateDate().compareTo(thought1.getCreateDate());
	}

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
