/*
 * Decides which nodes a JFace viewer shows: a ThoughtNode passes when its id, as text, is in the
 * selected list or any descendant's id is, and an empty list lets every ThoughtNode through.
 * select tests the node itself, then searches its subtree with hasMatchingDescendant when the
 * parent is a ThoughtNode.
 */
package com.lormebex.ui.navigator.sorter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import com.lormebex.ui.navigator.model.ThoughtNode;

/**
 * Select elements by their ID
 */
public class SelectedIdsFilter extends ViewerFilter {

	private List selectedIds;
	
	public SelectedIdsFilter() {
		selectedIds = new ArrayList();
	}
	
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean select = false;
		
		if (element instanceof ThoughtNode) {
			ThoughtNode node = (ThoughtNode) element;
			
			// Ids are compared as strings, so a node with id 7 matches the entry "7" but not an
			// Integer 7.
			if (selectedIds.contains(String.valueOf( node.getId() ))
					|| selectedIds.isEmpty()) {
				select = true;
			}
		}
		if (parentElement instanceof ThoughtNode) {
			if (hasMatchingDescendant((ThoughtNode) element)) {
				select = true;
			}
		}
		
		return select;
	}
	
	/**
	 * Is at least one descendant in selection?
	 * @param parent
	 * @return true if at least one descendant is in selection, otherwise false
	 */
	private boolean hasMatchingDescendant(ThoughtNode parent) {
		boolean hasMatchingChild  = false;
		
		// A node with id -1 reports no match, so its subtree is never searched.
		if (parent.getId() == -1) {
			return hasMatchingChild;
		}
		
		// check all children
		if (!parent.getChildren().isEmpty()) {
			Collection children = parent.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				ThoughtNode node = (ThoughtNode) iterator.next();
				
				if (selectedIds.contains(String.valueOf( node.getId() ))
						|| selectedIds.isEmpty()) {
					hasMatchingChild = true;
					break;
				}
				
				// one level deeper for children
				if (hasMatchingDescendant(node) || selectedIds.isEmpty()) {
					hasMatchingChild = true;
					break;
				}
			}
		}
		
		return hasMatchingChild;
	}
	
	public void setSelectedIds(List ids) {
		// The list is kept as given, so later changes to it alter what is shown.
		selectedIds = ids;
	}
}
