/*
 * Hides tree elements whose names don't start with the text typed by the user, ignoring case,
 * while keeping visible any parent that has a match below it. setFilterText stores the text
 * lowercased, and select compares it with each ThoughtNode name, also lowercased; when no text is
 * set, every element passes. The recursive descendant search is what keeps a non-matching parent
 * shown when a node anywhere below it matches.
 */
package com.lormebex.ui.navigator.sorter;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import com.lormebex.ui.navigator.model.ThoughtNode;

public class NameFilter extends ViewerFilter {
	
	/**
	 * Lowercased prefix; null or empty means no filtering at all.
	 */
	private String filterText;

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean select = false;		
		
		if ((filterText == null 
				|| filterText.length() == 0)) {
			select = true;
		} else {
			if (element instanceof ThoughtNode) {
				ThoughtNode node = (ThoughtNode) element;
				
				if (filterText != null
						&& filterText.length() > 0 && node.getName()
						.toLowerCase().startsWith(filterText)) {
					select = true;
				}
			}
			if (parentElement instanceof ThoughtNode) {
				// Even when its own name fails, a node stays visible if a child or grandchild
				// matches, so the user can still reach the match in the tree.
				if (hasMatchingDescendant((ThoughtNode) element)) {
					select = true;
				}
			}
		}

		return select;
	}
	
	/**
	 * Is at least one descendant also selected?
	 * @param parent
	 * @return true if at least one descendant is selected, otherwise false
	 */
	private boolean hasMatchingDescendant(ThoughtNode parent) {
		boolean hasMatchingChild  = false;
		
		// A node with id -1 is treated as having no descendants to search.
		if (parent.getId() == -1) {
			return hasMatchingChild;
		}
		
		// check all children
		if (!parent.getChildren().isEmpty()) {
			Collection children = parent.getChildren();
			Iterator iterator = children.iterator();
			// Depth-first search that stops at the first child which matches or has a matching
			// descendant.
			while (iterator.hasNext()) {
				ThoughtNode node = (ThoughtNode) iterator.next();

				if (filterText != null 
						&& filterText.length() > 0
						&& node.getName().toLowerCase().startsWith(filterText)) {
					hasMatchingChild = true;
					break;
				}

				// one level deeper for children
				if (hasMatchingDescendant(node)) {
					hasMatchingChild = true;
					break;
				}
			}
		}
		
		return hasMatchingChild;
	}
	
	public void setFilterText(String text) {
		// Lowercasing here pairs with the lowercased names in select, so the text "Pro" matches a
		// node named "Project plan".
		filterText = text.toLowerCase();
	}
}
