package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Responsible for filtering out the tag tree and keeping only tags, whose names start with the
 * search prefix.
 */
public class NamePrefixFilter extends ViewerFilter {

	private String prefix;

	/**
	 * A null or empty prefix keeps every element. Matching is case-sensitive.
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean b = true;

		if (element instanceof ThoughtNode) {
			final ThoughtNode domain = (ThoughtNode) element;
			if (prefix != null
				&& prefix.length() > 0
				&& !domain.getName().startsWith(prefix)) {
				b = false;
			}
		}
		// some of the nodes might be the ancestors of our
		// selection.  we only want to know whether they
		// are (meaning they should be shown)
		if (parentElement instanceof ThoughtNode) {
			// A node whose own name fails is kept anyway if any descendant matches, so the path to
			// a match stays visible. Nodes with id -1 are not kept this way.
			final ThoughtNode other = (ThoughtNode) element;
			// false by default and 
			// base case for a root node
			if (other.getId() != -1
				&& !other.getChildren().isEmpty()) {
				for (final Iterator i = other.getChildren().iterator(); i.hasNext();) {
					final ThoughtNode child = (ThoughtNode) i.next();
					if (prefix != null
						&& prefix.length() > 0
						&& matchesOrHasMatch(child)) {
						b = true;
						break;
					}
				}
			}
		}
		return b;
	}

	/**
	 * Depth-first; the recursion goes as deep as the tree.
	 */
	private boolean matchesOrHasMatch(ThoughtNode node) {
		if (node.getName().startsWith(prefix)) {
			return true;
		}
		for (final Iterator i = node.getChildren().iterator(); i.hasNext();) {
			if (matchesOrHasMatch((ThoughtNode) i.next())) {
				return true;
			}
		}
		return false;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
