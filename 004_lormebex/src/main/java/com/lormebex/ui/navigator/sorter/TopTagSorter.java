package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.TagNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Orders TagNode elements by tag id, largest first; any pair involving another type compares as
 * equal.
 */
public class TopTagSorter extends ViewerSorter {

	public int compare(Viewer viewer, Object e1, Object e2) {

		if (e1 instanceof TagNode && e2 instanceof TagNode) {
			TagNode tagNode1 = (TagNode) e1;
			TagNode tagNode2 = (TagNode) e2;

			// For ids 3 and 7, 7.compareTo(3) is positive, so the tag with id 7 is placed first.
			Long tagNode1Id = tagNode1.getTagId();
			Long tagNode2Id = tagNode2.getTagId();

			// sort descending - highest ID first
			return tagNode2Id.compareTo(tagNode1Id);
		}

		return 0;
	}

	/**
	 * Reporting every property as relevant lets the viewer re-sort on any property change.
	 */
	public boolean isSorterProperty(Object element, String property) {
		return true;
	}
}
