package com.lormebex.ui.navigator.sorter;

import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Responsible for sorting {@link TagNode}s by displayed names.
 */
public class TagNameSorter extends ViewerSorter {

    /**
     * Compares two nodes by their names, case insensitive
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        // grab the nodes displayed by the tree
        ThoughtNode thought1 = (ThoughtNode) e1;
        ThoughtNode thought2 = (ThoughtNode) e2;
        // throw the strings in lowercase since we're
        // going for case insensitive
        String name1 = thought1.getName().toLowerCase();
        String name2 = thought2.getName().toLowerCase();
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

}
