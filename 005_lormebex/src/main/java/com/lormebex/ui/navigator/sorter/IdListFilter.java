package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Responsible for filtering the tag tree and keeping the selection of tags which have ids in the list.
 */
public class IdListFilter extends ViewerFilter {

	private List ids = Collections.EMPTY_LIST;

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean b = false;

		// an empty id list keeps every node
		if (element instanceof ThoughtNode) {
			final ThoughtNode tagNode = (ThoughtNode) element;
			if (ids.contains(String.valueOf(tagNode.getId()))
				|| ids.isEmpty()) {
				b = true;
			}
		}
		// some nodes might be the ancestors of our
		// selection.  we only want to know whether they
		// are (meaning they should be shown)
		if (parentElement instanceof ThoughtNode
			&& matchesOrHasMatchingChild((ThoughtNode) element)) {
			b = true;
		}
		return b;
	}

	private boolean matchesOrHasMatchingChild(ThoughtNode node) {

		boolean result = false;
		// false by default and 
		// base case for a root node
		if (node.getId() != -1
			&& !node.getChildren().isEmpty()) {
			for (final Iterator i = node.getChildren().iterator(); i.hasNext();) {
				final ThoughtNode child = (ThoughtNode) i.next();
				if (ids.contains(String.valueOf(child.getId()))
					|| ids.isEmpty()) {
					result = true;
					break;
				} else if (matchesOrHasMatchingChild(child)
					|| ids.isEmpty()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}

	public void setFilter(List ids) {
		setIds(ids);
	}

}
